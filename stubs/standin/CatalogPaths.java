// Stand-in store paths of the catalog: categories, listings, search, wishlist adds.
package standin;

class CatalogPaths {
    CatalogPaths(final StandInStore store) {
    }
}
