/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * The paths of orders, payments, trade records and order messages.
 */
package backend;

class OrderRoutes {

	static void register(Backend b) {
	}
}
