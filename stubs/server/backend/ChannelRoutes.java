/*
 * Backend stand-in: the app's HTTP backend can't be had, so this small in-memory server answers the
 * paths the app's jobs call, computed from the seed store and the request.
 *
 * The paths of the channel store (role 6).
 */
package backend;

class ChannelRoutes {

	static void register(Backend b) {
	}
}
