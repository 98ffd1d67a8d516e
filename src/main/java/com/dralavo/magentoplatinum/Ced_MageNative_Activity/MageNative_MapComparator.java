/*
 * Orders string maps ascending by the value under one key, compared as Strings, so "10" sorts
 * before "9".
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import androidx.annotation.NonNull;

import java.util.Comparator;
import java.util.Map;

public class MageNative_MapComparator implements Comparator<Map<String, String>>
{
    private final String key;

    public MageNative_MapComparator(String key)
    {
        this.key = key;
    }

    public int compare(@NonNull Map<String, String> first,
            @NonNull Map<String, String> second)
    {
        // TODO: Null checking, both for maps and values
        String firstValue = first.get(key);
        String secondValue = second.get(key);
        return firstValue.compareTo(secondValue);
    }
}
