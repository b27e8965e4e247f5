/**
 * Holds one high-score row, a player name with its score, as stored and ranked by ResultPanel.
 */
public final class ScoreEntry {
    public int score;
    public String name;

    public ScoreEntry() {
        name        = "";
        score       = 0;
    }

    public ScoreEntry( String p_name, int p_score ) {
        name        = p_name;
        score       = p_score;
    }
}
