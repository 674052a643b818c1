package api.data

/**
 * The page a web-traffic ad loads after its offer: [url], posted [params] when given.
 */
class Trampoline(val url: String, val params: String?)
