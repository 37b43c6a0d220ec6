package com.calrivik.email

// Content type lookup for the lazy list items; every row shares the null content type.
internal class ItemContentType(
    private val kind: Int,
    private val items: List<*>
) : (Any?) -> Any?
{
    /**
     * index must be an Int index into items; any other type throws ClassCastException.
     */
    override fun invoke(index: Any?): Any?
    {
                when (kind) {
                    0 -> {
                                // The fetched item is discarded, but an index outside items still
                                // throws.
                                items[index as Int]
                                return null
                            }

                    1 -> {
                                items[index as Int]
                                return null
                            }

                    2 -> {
                                items[index as Int]
                                return null
                            }

                    else -> {
                                items[index as Int]
                                return null
                            }
                }
            }
}
