package com.garralia.Speed.reading;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches a page and extracts its article: the title (og:title, else the title element) and the
 * paragraphs of the element whose p children hold the most text.
 */
public final class HtmlFetcher {

    private static final int TIMEOUT = 10000;

    public final JResult fetchArticle(String url) throws IOException {
        Document doc = Jsoup.connect(url).timeout(TIMEOUT).get();
        String title = doc.select("meta[property=og:title]").attr("content").trim();
        if (title.isEmpty()) {
            title = doc.title();
        }
        // Score each parent by the text length of its p children; the highest holds the article
        Elements ps = doc.select("p");
        Map<Element, Integer> scores = new IdentityHashMap<>();
        Element best = null;
        for (Element p : ps) {
            Integer score = scores.get(p.parent());
            scores.put(p.parent(), (score == null ? 0 : score) + p.text().length());
            if (best == null || scores.get(p.parent()) > scores.get(best)) {
                best = p.parent();
            }
        }
        List<String> paragraphs = new ArrayList<>();
        for (Element p : ps) {
            if (p.parent() == best && p.hasText()) {
                paragraphs.add(p.text());
            }
        }
        return new JResult(title, paragraphs);
    }
}
