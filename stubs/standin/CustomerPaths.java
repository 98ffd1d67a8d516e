// Stand-in store paths of the customer account.
package standin;

class CustomerPaths {
    CustomerPaths(final StandInStore store) {
    }
}
