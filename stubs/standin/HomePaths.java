// Stand-in store paths of the home screen, store picker, contact page and web pages.
package standin;

class HomePaths {
    HomePaths(final StandInStore store) {
    }
}
