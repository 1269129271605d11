package com.garralia.Speed.reading;

import java.util.List;

/**
 * An extracted article: its title and the paragraphs of its main text.
 */
public final class JResult {

    private final String title;
    private final List<String> paragraphs;

    JResult(String title, List<String> paragraphs) {
        this.title = title;
        this.paragraphs = paragraphs;
    }

    public final List<String> getParagraphs() {
        return paragraphs;
    }

    public final String getTitle() {
        return title;
    }
}
