/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * The paths of publishing a car and managing one's cars.
 */
package backend;

class CarRoutes {

	static void register(Backend b) {
	}
}
