// Stand-in store paths of the product page: details, add to cart, reviews.
package standin;

class ProductPaths {
    ProductPaths(final StandInStore store) {
    }
}
