/*
 * Turns an item content-type lambda into an index lambda reading items[index].
 */
package com.example.noshake

internal class NoShakeItemsContentTypeFunction(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
