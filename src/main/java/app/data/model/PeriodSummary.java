package app.data.model;

/**
 * Read-only quote with its author, language and category. Nothing changes after construction.
 */
public class PeriodSummary {
    private String quote;
    private int language;
    private String author;
    private int categoryId;

    /**
     * Author comes before the language and category in the argument order.
     */
    public PeriodSummary(int id, String quote, String author, int language, int categoryId) {
        this.quote = quote;
        this.author = author;
        this.language = language;
        this.categoryId = categoryId;
    }

    public String getAuthor() {
        return author;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getLanguage() {
        return language;
    }

    public String getQuote() {
        return quote;
    }
}
