/*
 * Keeps the high-score table as a Vector of ScoreEntry in descending score order, loaded from and
 * saved to the record store "jewel_fever.hsc" with one record per entry, each a UTF name followed
 * by an int score. The constructor loads the table or falls back to four zero-score rows, so the
 * list is never empty afterwards. submitScore updates the list using the name held by the shared
 * GameForm, and saveScores rewrites the store. draw renders the list centred, with the current
 * player's row in a different colour.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ResultPanel {
    /**
     * Ordered from highest to lowest score by insertScore; submitScore keeps its length unchanged.
     */
    private Vector scores;
    private Font font;
    private int screenWidth, screenHeight;
    private GameForm nameForm;

    public ResultPanel(GameForm p_nameForm, int p_width, int p_height, Font p_font) {
        nameForm = p_nameForm;
        font = p_font;
        screenWidth = p_width;
        screenHeight = p_height;
        scores = new Vector();
        // High scores
        boolean success = loadScores();
        // A partial load that returned false is discarded here, not merged with the default rows.
        if (!success || size() <= 0) {
            resetScores();
        }
    }

    private void resetScores() {
        scores.removeAllElements();
        scores.addElement(new ScoreEntry( "无记录", 0));
        scores.addElement(new ScoreEntry( "无记录", 0));
        scores.addElement(new ScoreEntry( "无记录", 0));
        scores.addElement(new ScoreEntry( "无记录", 0));
    }

    private boolean loadScores() {
        RecordStore rs = null;
        RecordEnumeration re = null;
        boolean success = true;
        try {
            // Passing true creates the store on first run, so an empty store reads as zero records
            // and triggers the reset in the constructor.
            rs = RecordStore.openRecordStore("jewel_fever.hsc", true );
        } catch( RecordStoreException rse ) {
            System.out.println( rse );
            rse.printStackTrace();
            success = false;
        }

        try {
            re = rs.enumerateRecords( null, null, false );
        } catch( RecordStoreException rse ) {
            System.out.println( rse );
            rse.printStackTrace();
            success = false;
        }

        // Clears the list so entries come only from storage; each one goes through insertScore, so
        // the ranking does not depend on record order.
        scores.removeAllElements();
        try {
            byte[]              data;
            ByteArrayInputStream buffer;
            DataInputStream     dis;
            while (re.hasNextElement()) {
                int recordID = re.nextRecordId();
                data = rs.getRecord( recordID );

                buffer = new ByteArrayInputStream(data);
                dis = new DataInputStream( buffer );
                try {
                    // The name is read before the score, matching the write order in saveScores; a
                    // truncated record raises EOFException, is skipped and marks the load as
                    // failed.
                    insertScore(new ScoreEntry(dis.readUTF(), dis.readInt()));
                }catch(EOFException e) {
                    System.out.println(e);
                    e.printStackTrace();
                    success         = false;
                }
            }
        } catch( RecordStoreException rse ) {
            System.out.println( rse );
            rse.printStackTrace();
            success         = false;
        } catch (IOException e) {
            System.out.println( e );
            e.printStackTrace();
            success         = false;
        }

        try {
            // Closed even when reading failed, and a failed close also counts as a failed load.
            re.destroy();
            rs.closeRecordStore();
        }catch( RecordStoreException rse ) {
            System.out.println( rse );
            rse.printStackTrace();
            success     = false;
        }
        return success;
    }

    public final void saveScores() {
        ScoreEntry e;
        RecordStore rs = null;
        RecordEnumeration re = null;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(buffer);
        // Open
        try {
            rs = RecordStore.openRecordStore("jewel_fever.hsc",
                                             true);
        } catch( RecordStoreException rse ) {
            System.out.println( rse);
            rse.printStackTrace();
        }
        // Delete all the previous records
        try {
            // Every existing record is deleted first, so the entries written below replace the
            // stored table instead of adding to it.
            re = rs.enumerateRecords( null, null, false );
        } catch( RecordStoreException rse ) {
            System.out.println( rse );
            rse.printStackTrace();
        }
        try {
            while( re.hasNextElement() ) {
                int r_id = re.nextRecordId();
                try {
                    rs.deleteRecord( r_id );
                }catch( RecordStoreException rse ) {
                    System.out.println( rse );
                    rse.printStackTrace();
                }
            }
        }catch( RecordStoreException rse ) {
            System.out.println( rse );
            rse.printStackTrace();
        }
        // Create entries
        for( int i = 0; i < size(); i++ ) {
            // Entries are written in list order, one record each, so reloading rebuilds the same
            // ranking.
            e                           = (ScoreEntry)scores.elementAt(i);
            try {
                dos.writeUTF( e.name );
                dos.writeInt( e.score );
                dos.flush();
            } catch (IOException ex) {
                System.out.println( ex );
                ex.printStackTrace();
            }
            byte[] b                    = buffer.toByteArray();
            try {
                rs.addRecord( b, 0, b.length );
            } catch( RecordStoreException rse ) {
                System.out.println( rse );
                rse.printStackTrace();
            }
            // Empties the buffer so the next record carries only its own entry, even after a
            // failed add.
            buffer.reset();
        }
        // Close
        try {
            re.destroy();
            rs.closeRecordStore();
        } catch( RecordStoreException rse ) {
            System.out.println( rse );
            rse.printStackTrace();
        }
    }

    private int size() {
        return scores.size();
    }

    public final void submitScore( int p_score ) {
        // Uses whatever name the form holds at call time, which is "Player" until one is entered.
        ScoreEntry e = new ScoreEntry( nameForm.playerName, p_score );
        // Matching ignores case, so "abc" and "ABC" share one entry.
        int playerIndex                 = findPlayerIndex();
        if( playerIndex != -1 ) {
            // Player already exists in the score list
            ScoreEntry oldEntry         = (ScoreEntry)scores.elementAt( playerIndex );
            // A lower or equal score leaves the player's old entry in place.
            if( e.score > oldEntry.score ) {
                // remove old score entry
                scores.removeElementAt( playerIndex );
                // insert new player score entry
                insertScore( e );
            }
        }else {
            // Player's not on the score list:
            ScoreEntry lastEntry        = (ScoreEntry)scores.elementAt(size() - 1);
            // Relies on the list never being empty, which the constructor ensures. Example: with
            // 50, 40, 30, 0 and a new 35, insertScore places it before 30, and removing the last
            // row leaves 50, 40, 35, 30; a score equal to the last row is not added.
            if( e.score > lastEntry.score ) {
                // insert new player score entry
                insertScore( e );
                // remove old score entry
                scores.removeElementAt( size() - 1 );
            }
        }
    }

    private void insertScore( ScoreEntry p_entry ) {
        // Walks from the top and inserts before the first strictly lower score, so a tie goes
        // below existing equal scores; with no lower score the entry is appended.
        Enumeration er = scores.elements();
        ScoreEntry e;
        while( er.hasMoreElements() ) {
            e                           = (ScoreEntry)er.nextElement();
            if( e.score < p_entry.score ) {
                scores.insertElementAt( p_entry, scores.indexOf( e ) );
                // Returns right after inserting, since the Vector has changed under the
                // enumeration.
                return;
            }
        }
        scores.addElement( p_entry );
    }

    public final int findPlayerIndex() {
        String name                     = nameForm.playerName.toUpperCase();
        ScoreEntry e;
        for( int i = 0; i < size(); i++ ) {
            e                           = (ScoreEntry)scores.elementAt(i);
            if( name.compareTo( e.name.toUpperCase() ) == 0 ) {
                return i;
            }
        }
        return -1;
    }

    public final void draw( Graphics g ) {
        // Common Properties:
        String msg                      = Strings.getText( Strings.TXT_HIGH_SCORES );
        // Height of the whole block is the title, a blank line and the rows, each font.getHeight()
        // high, plus 3 pixels between lines: with height 12, 4 rows and screenHeight 208 this
        // gives 12*6 + 3*5 = 87 and a top of (208 - 87) / 2 = 60.
        int current_y                   = (
        screenHeight
        -
        ( font.getHeight() * ( size() + 2 )
        + 3 * ( size() + 1 ) )
                                         ) / 2;
        // Print the title:
        g.setFont( font );
        // Title background:
        int x                           = ( screenWidth - font.stringWidth( msg ) ) / 2;
        g.setColor( 64, 32, 0 );
        // This dark copy is overlaid one pixel down and right by the bright copy, giving a shadow.
        g.drawString( msg, x, current_y, Graphics.TOP | Graphics.LEFT );
        // Title foreground:
        g.setColor( 255, 128, 0 );
        g.drawString( msg, x + 1, current_y + 1, Graphics.TOP | Graphics.LEFT );

        // Print the score list:
        current_y +=
        + font.getHeight()
        + font.getHeight()
        + 3;

        // X - Common properties
        int score_r_x               ;
        // Both columns are sized from a sample string: names start at score_l_x and scores end at
        // score_r_x, since each score is drawn at score_r_x minus its own width.
        int score_l_x               =
        ( screenWidth
        - font.stringWidth( "Sample Name   9999" ) )
        / 2;
        score_r_x                   = score_l_x
                    + font.stringWidth( "Sample Name   9999" );

        String matchName;

        ScoreEntry e;
        matchName                       = nameForm.playerName.toUpperCase();
        for( int i = 0; i < size(); i++ ) {
                e               = (ScoreEntry)scores.elementAt(i);
            // Same case-insensitive match as findPlayerIndex, so every row whose name matches the
            // current player is drawn in yellow tones.
            if( matchName.compareTo( e.name.toUpperCase() ) == 0 ) {
                // Player's entry:
                // Background:
                g.setColor( 64, 64, 0 );
                g.drawString( e.name, score_l_x, current_y, Graphics.TOP | Graphics.LEFT );
                //  Name
                g.setColor( 255, 255, 0 );
                g.drawString( e.name, score_l_x + 1, current_y + 1, Graphics.TOP | Graphics.LEFT );
                // Background:
                msg             = Integer.toString( e.score );
                g.setColor( 64, 64, 0 );
                g.drawString( msg, score_r_x - font.stringWidth( msg ),
                                current_y, Graphics.TOP | Graphics.LEFT );
                //  Score
                g.setColor( 255, 255, 0 );
                g.drawString( msg, score_r_x - font.stringWidth( msg ) + 1,
                            current_y + 1, Graphics.TOP | Graphics.LEFT );
            }else {
                // Normal entry:
                // Background:
                g.setColor( 64, 32, 0 );
                //  Name
                g.drawString( e.name, score_l_x, current_y, Graphics.TOP | Graphics.LEFT );
                //  Foreground
                g.setColor( 255, 128, 0 );
                g.drawString( e.name, score_l_x + 1, current_y + 1, Graphics.TOP | Graphics.LEFT );
                // Background:
                msg             = Integer.toString( e.score );
                g.setColor( 64, 32, 0 );
                //  Score
                g.drawString( msg, score_r_x - font.stringWidth( msg ),
                                current_y, Graphics.TOP | Graphics.LEFT );
                //  Foreground
                g.setColor( 255, 128, 0 );
                g.drawString( msg, score_r_x - font.stringWidth( msg ) + 1,
                                current_y + 1, Graphics.TOP | Graphics.LEFT );
            }
            // Each row advances by one font height plus the same 3-pixel gap used in the centring
            // sum.
            current_y           += font.getHeight()
                                        + 3;
        }
    }

}
