package com.calrivik.email

// Content type lookup for the lazy list items; every row shares the null content type.
internal class ItemContentType(
    private val classId: Int,
    private val items: List<*>
) : (Any?) -> Any?
{
    /**
     * p1 must be an Int index into items; any other type throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any?
    {
                when (classId) {
                    0 -> {
                                // The fetched item is discarded, but an index outside items still
                                // throws.
                                items[p1 as Int]
                                return null
                            }

                    1 -> {
                                items[p1 as Int]
                                return null
                            }

                    2 -> {
                                items[p1 as Int]
                                return null
                            }

                    else -> {
                                items[p1 as Int]
                                return null
                            }
                }
            }
}
