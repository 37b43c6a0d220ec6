package com.calrivik.email

// Stand-in for the AI model service that writes the summary card's text (an outside service that cannot be had here).
// It answers from the text it is given: the lines that are not "Name: value" headers, cut to their first two sentences.
object Summarizer {
    fun summarize(text: String): String =
        text.lines().filterNot { Regex("^\\w+: ").containsMatchIn(it) }.joinToString(" ").trim()
            .split(Regex("(?<=[.!?])\\s+")).take(2).joinToString(" ")
}
