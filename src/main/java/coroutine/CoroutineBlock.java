package coroutine;

import java.io.InputStream;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * A response body reader, Kotlin's {@code suspend (InputStream) -> Any?} as Java sees it.
 */
public interface CoroutineBlock extends Function2<InputStream, Continuation<Object>, Object> {
}
