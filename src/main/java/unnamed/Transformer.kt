/*
 * Maps a ValueSource plus a TransformContext to a TransformResult.
 */
package unnamed

interface Transformer { fun apply(source: ValueSource, context: TransformContext): TransformResult }
