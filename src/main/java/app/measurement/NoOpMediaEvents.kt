package app.measurement

import tracking.MediaEvents

/** Media events that go nowhere: an ad without an open-measurement video session. */
internal class NoOpMediaEvents : MediaEvents
