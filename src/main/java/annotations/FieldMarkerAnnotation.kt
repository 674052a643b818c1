/*
 * Source-only marker for fields; the compiler discards it from class files.
 */
package annotations

@MustBeDocumented
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.SOURCE)
public annotation class FieldMarkerAnnotation
