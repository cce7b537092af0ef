/*
 * Declares BroadcastListener, constructed from a LocalBroadcastManager parameter.
 */
package app.broadcast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class BroadcastListener(broadcastManager: LocalBroadcastManager)
