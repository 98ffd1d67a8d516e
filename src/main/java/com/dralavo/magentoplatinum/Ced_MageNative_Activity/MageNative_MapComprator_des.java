/*
 * Compares like the ascending map comparator but swaps the operands, so sorting by the key's
 * string value gives descending order, with "b" before "a".
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import androidx.annotation.NonNull;

import java.util.Comparator;
import java.util.Map;

public class MageNative_MapComprator_des implements Comparator<Map<String, String>>
{
    private final String key;

    public MageNative_MapComprator_des(String key)
    {
        this.key = key;
    }

    public int compare(@NonNull Map<String, String> first,
            @NonNull Map<String, String> second)
    {
        // TODO: Null checking, both for maps and values
        String firstValue = first.get(key);
        String secondValue = second.get(key);
        return secondValue.compareTo(firstValue);
    }
}
