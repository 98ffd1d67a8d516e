// Stand-in store paths of the push notification tokens.
package standin;

class PushPaths {
    PushPaths(final StandInStore store) {
    }
}
