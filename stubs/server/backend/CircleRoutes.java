/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * The paths of the car circle: posts, comments, circles, search, one-key share, messages.
 */
package backend;

class CircleRoutes {

	static void register(Backend b) {
	}
}
