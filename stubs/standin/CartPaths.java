// Stand-in store paths of the cart and checkout.
package standin;

class CartPaths {
    CartPaths(final StandInStore store) {
    }
}
