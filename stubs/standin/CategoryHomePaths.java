// Stand-in store paths of the per-category home pages.
package standin;

class CategoryHomePaths {
    CategoryHomePaths(final StandInStore store) {
    }
}
