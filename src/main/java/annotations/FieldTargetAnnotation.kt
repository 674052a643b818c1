/*
 * Field-only annotation with source retention, so it never reaches bytecode or reflection.
 */
package annotations

@MustBeDocumented
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.SOURCE)
public annotation class FieldTargetAnnotation
