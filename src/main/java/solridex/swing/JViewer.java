/*
 * Shows Java source in a read-only styled text window, coloring literals, comments, keywords and
 * identifiers, and turning Javadoc see references into clickable links. initDoc scans a source
 * string once, left to right, appending styled runs to a Document while editing a private char
 * copy to blank out HTML tags; the KEYID table and the small match helpers serve that scan.
 * Clicking a link, pressing Open or typing a name goes through showInfo and getInfoOn, which
 * resolve a class and optional member and fetch its source from the master Assistant. show then
 * builds or reuses a cached text pane, and the history array with the where and size indices lets
 * the back and next buttons swap panes in the scroll viewport.
 */
package solridex.swing;

import solridex.reflect.ClassReflect;
import solridex.reflect.JavaFinder;
import solridex.util.Assistant;
import solridex.util.Bundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/** Displays Javadoc and colored source code for a class. */
public class JViewer extends JFrame implements ActionListener, MouseListener, MouseMotionListener {

/*----------------------------------------------------------------------*/
    private Element curElem;
    /**
     * Together with curElem, this holds the character element and ANCHOR attribute value last seen
     * under the mouse; getAnchor compares against them so the cursor changes only when the pointer
     * crosses between plain text and a link.
     */
    private Object anchorRef;
    /**
     * Pane currently in the viewport; the constructor, show, back and next replace it, and it is
     * the pane that the find search and initPos act on.
     */
    private JTextPane textPane;

    /**
     * Its viewport receives whichever pane is current; adding a new pane to the viewport replaces
     * the one shown before.
     */
    private JScrollPane scroller;

    /**
     * Cursor of the frame at construction time, restored on the text pane when the pointer leaves
     * a link.
     */
    private Cursor defaultCursor;
    /**
     * Shown over links; getAnchor switches the text pane to it when the pointer enters a run
     * carrying an ANCHOR attribute.
     */
    public static final Cursor HANDCURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    /** Attribute key marking a mouse-clickable blue reference. */
    public static final String ANCHOR = "@";
    /**
     * Text panes already built, keyed by class name, title and the master's signature, so showing
     * the same content again reuses its styled document instead of scanning the source a second
     * time.
     */
    private Hashtable cache = new Hashtable();
    
    public static final Color STRING_COLOR = new Color(240, 144, 36);// String or character literal color

    public static final Color COMMENT1_COLOR = new Color(255, 0, 112);// Color of 1-line comment.

    public static final Color COMMENTx_COLOR = new Color(221, 80, 112);// Block comment color.

    public static final Color MODIF_COLOR = new Color(0, 221, 136);// Modifier keyword color.


    /** Color of the <code>public</code> keyword. */
    public static final Color PUBLIC_COLOR = new Color(0, 187, 0);

    /**
     * Color of the <code>protected</code> keyword.
     */
    public static final Color PROTECTED_COLOR = new Color(0, 0, 187);

    /**
     * Color of the <code>private</code> keyword.
     */
    public static final Color PRIVATE_COLOR = new Color(187, 0, 0);

    /**
     * Color of exception-handling keywords.
     */
    public static final Color THROW_COLOR = new Color(187, 0, 153);

    /**
     * Color of <code>final</code> and <code>abstract</code>.
     */
    public static final Color FINAL_COLOR = new Color(0, 136, 119);

    public static final Color KEY_COLOR = Color.blue.darker();// Keyword color.

    public static final Color TYPE_COLOR = Color.green.darker();// Primitive type color.

    public static final Color SYMBOL_COLOR = Color.blue;// Color of symbols.


    public static final Color LOOP_COLOR = new Color(170, 0, 170);// Loop keyword color.

    /**
     * Keywords, indexed by their first letter. Each entry holds the remaining
     * letters followed by a code char: length in the upper bits, style index
     * in the lower 4 bits.
     */
    public static final char KEYID[][][] = {
               {{ 'b', 's', 't', 'r', 'a', 'c', 't', '\u0082' }},
               {{ 'y', 't', 'e', 'C'}, { 'o', 'o', 'l', 'e', 'a', 'n', 's', }, { 'r', 'e', 'a', 'k', 'X', }, },
               {{ 'a', 't', 'c', 'h', 'Q', }, { 'h', 'a', 'r', 'C'}, { 'l', 'a', 's', 's', 'W', }, { 'a', 's', 'e', 'H', }, { 'o', 'n', 't', 'i', 'n', 'u', 'e', '\u0088' }, },
               {{ 'o', 'u', 'b', 'l', 'e', 'c', }, { 'e', 'f', 'a', 'u', 'l', 't', 'x', }, { 'o', '(',}, },
               {{ 'x', 't', 'e', 'n', 'd', 's', 'w', },  { 'l', 's', 'e', 'G', }, },
               {{ 'i', 'n', 'a', 'l', 'l', 'y', 'q', },  { 'i', 'n', 'a', 'l', 'R', }, { 'l', 'o', 'a', 't', 'S', },  { 'o', 'r', 56, },  { 'a', 'l', 's', 'e', 'Y', },  },
               null,
               null,
               {{ 'n', 't', 51,},{ 'm', 'p', 'l', 'e', 'm', 'e', 'n', 't', 's', '\u00a7',},  { 'f', 39,},  { 'm', 'p', 'o', 'r', 't', 'g', },  { 'n', 's', 't', 'a', 'n', 'c', 'e', 'o', 'f', '\u00a7', },  },
               null,
               null,
               {{ 'o', 'n', 'g', 'C',}, },
               null,
               {{ 'a', 't', 'i', 'v', 'e', 96, }, { 'e', 'w', 55, },  { 'u', 'l', 'l', 'I', }, },
               null,
               {{'u', 'b', 'l', 'i', 'c', 'd', }, { 'r', 'o', 't', 'e', 'c', 't', 'e', 'd', '\u0095', },  { 'r', 'i', 'v', 'a', 't', 'e', 'v',},  { 'a', 'c', 'k', 'a', 'g', 'e', 'w', }, },
               null,
               {{ 'e', 't', 'u', 'r', 'n', 'g', },  },
               {{ 't', 'a', 't', 'i', 'c', 96, }, { 'y', 'n', 'c', 'h', 'r', 'o', 'n', 'i', 'z', 'e', 'd', '\u00c0',  }, { 'h', 'o', 'r', 't', 'S', }, { 'w', 'i', 't', 'c', 'h', 'h', }, { 'u', 'p', 'e', 'r', 'Y', },  },
               {{ 'r', 'a', 'n', 's', 'i', 'e', 'n', 't', '\u0090',  }, { 'h', 'r', 'o', 'w', 'Q', },  { 'h', 'r', 'o', 'w', 's', 'a', }, { 'r', 'y', (48 | 1 << 4 | 1), }, { 'r', 'u', 'e', 'I', }, { 'h', 'i', 's', 'I',}, }, 
               {{ 'n', 't', 'i', 'l', 'X',}, }, 
               {{ 'o', 'l', 'a', 't', 'i', 'l', 'e', '\u0080',  }, { 'o', 'i', 'd', 'C',}, }, 
               {{ 'h', 'i', 'l', 'e', 'X',}}
               };

    /**
     * Javadoc tag names without their first letter, because the scan has already read that letter
     * as cn when matchWord is called on the rest.
     */
    public static char _SINCE[] = 
         { 'i', 'n', 'c', 'e'};
    public static char _RETURN[] = 
         {'e', 't', 'u', 'r', 'n'};
    public static char _PARAM[] = 
         {  'a', 'r', 'a', 'm', };
    public static char _DEPRECATED[] = 
             {'e', 'p', 'r', 'e', 'c', 'a', 't', 'e', 'd',};
    public static char _EXCEPTION[] = 
             {'x', 'c', 'e', 'p', 't', 'i', 'o', 'n',};
    /**
     * Unlike the tag words above, these keep the full word: matchCloseTag compares from index 0,
     * while matchOpenTag skips index 0 because that letter was already read.
     */
    public static char _PRE[]= 
             {'p', 'r', 'e'};
    public static char _CODE[]= 
             {'c', 'o', 'd', 'e'};

/*----------------------------------------------------------------------*/
    private JButton close, find, open, back, next;
    /**
     * Shown panes in visiting order; where is the index of the entry on screen and size the index
     * of the last entry reachable with the next button, not a count. The array starts with 10
     * slots and show grows it by 10 when full.
     */
    private HistoryEntry[] history;
    private int where, size;
/*----------------------------------------------------------------------*/
    private JTextField input;

    /**
     * Supplies the signature appended to cache keys and the source text for a resolved class.
     */
    private Assistant master;

    /**
     * Fully qualified name of the class being shown; showInfo uses its package to complete
     * unqualified names, and a reference starting with '#' names a member of this class.
     */
    private String className;
    /**
     * True only when the window was built with non-empty source; then Close disposes the frame,
     * otherwise it is just hidden and can be shown again.
     */
    private boolean multiple;
/*----------------------------------------------------------------------*/
    /**
     * Creates a viewer window showing the given source.
     *
     * @param className name of the class being shown
     * @param title Suggested title for the window.
     * @param source Java source code for the class.
     * @param master Master Assistant object for this JViewer. 
     */
    public JViewer(String className, String title, String source, Assistant master) {
        super(title);
        this.master = master;
        this.className = className;

        // North holds the search field between the history buttons and the find and open buttons,
        // south the close button, and the center the scrolling source.
        final Container c = getContentPane();
        c.setLayout(new BorderLayout());

        Container top = new JPanel(new BorderLayout());
        Container ends = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        Container bts = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 1));
        Container bts2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 1));

        scroller = new JScrollPane();

        c.add(top, BorderLayout.NORTH);
        c.add(ends, BorderLayout.SOUTH);
        c.add(scroller, BorderLayout.CENTER);

        // Each pane gets its own StyleContext and document, and initDoc fills the document before
        // the pane is wrapped around it.
        final StyleContext styleContext = new StyleContext();
        final DefaultStyledDocument document = new DefaultStyledDocument(styleContext);
        initDoc(document, styleContext, source);

        textPane = new JTextPane(document);
        textPane.setEditable(false);
        // Caret at 0 so the view starts at the top of the source.
        textPane.setCaretPosition(0);

        // With empty source no history entry is made and where stays 0, so the first show call
        // fills slot 0 instead of moving forward, as long as the window is still hidden.
        size = 0;
        where = 0;
        history = new HistoryEntry[10];
        if (source == null || source.length() <= 0) {
        	multiple = false;
        } else {
        	// A window built with source records it as the first history entry and caches its
        	// pane, so back can later return to it.
        	history[0] = new HistoryEntry(className, title, textPane);
            cache.put(className + "#" + title+master.getSig(), textPane);
            multiple = true;
        }

        scroller.getViewport().add(textPane);
        scroller.getViewport().putClientProperty("EnableWindowBlit", Assistant.WBLIT);

        top.add(bts2, BorderLayout.WEST);
        top.add(bts, BorderLayout.EAST);

        ends.add(close = new JButton(Assistant.closemsg));
        bts2.add(back = new JButton("<<"));
        bts2.add(next = new JButton(">>"));
        bts.add(find = new JButton(Assistant.findmsg));
        bts.add(open = new JButton(Assistant.openstr));

        top.add(input = new JTextField(), BorderLayout.CENTER);

        close.addActionListener(this);
        find.addActionListener(this);
        open.addActionListener(this);
        input.addActionListener(this);
        // Both navigation buttons start disabled; show and the back and next handlers enable them
        // as entries are added or visited.
        back.setEnabled(false);
        next.setEnabled(false);
        back.addActionListener(this);
        next.addActionListener(this);

        textPane.setSelectionColor(Color.darkGray);
        // The viewer listens to the pane's mouse for link hover and clicks; show attaches the same
        // listeners to every pane it creates.
        textPane.addMouseMotionListener(this);
        textPane.addMouseListener(this);

        // Saved before any hand cursor is set, so it is the cursor restored when leaving a link.
        defaultCursor = getCursor();

        setSize(600, 500);
        Bundle.setLocation(this);
    }

/*----------------------------------------------------------------------*/
    private static Style getAnchorStyle(StyleContext context, String anchor) {
        Style blue = context.addStyle(null, null);
        StyleConstants.setItalic(blue, true);
        StyleConstants.setForeground(blue, Color.blue);
        StyleConstants.setUnderline(blue, true);
        // StyleContext.addAttribute returns a new attribute set rather than changing blue, so its
        // result is merged back into the style.
        blue.addAttributes(context.addAttribute(blue, ANCHOR, anchor));
        return blue;
    }

    /**
     * Adds a text string in a Document with colors and other text attributes
     * appropriate for Java source code.
     *
     * @param document <i>output</i> Document accumulating stylized text
     * @param context For building Style attributes
     * @param source Java text
     */
    private static void initDoc(final Document document, final StyleContext context, final String source) {
        // One unnamed style per token kind. def gets no attributes, so text written with it uses
        // the document defaults; commentcolor is for line comments, Commentcolor for block comment
        // text and Commenttagcolor for Javadoc tags.
        final Style
              symbolcolor = context.addStyle(null, null), 
              keycolor = context.addStyle(null, null), 
              typecolor = context.addStyle(null, null), 
              bold = context.addStyle(null, null), 
              stringcolor = context.addStyle(null, null), 
              commentcolor = context.addStyle(null, null), 
              Commentcolor = context.addStyle(null, null), 
              Commenttagcolor = context.addStyle(null, null), 
              modiftagcolor = context.addStyle(null, null), 
              publictagcolor = context.addStyle(null, null), 
              protectedtagcolor = context.addStyle(null, null), 
              privatetagcolor = context.addStyle(null, null), 
              throwtagcolor = context.addStyle(null, null), 
              finaltagcolor = context.addStyle(null, null), 
              loopcolor = context.addStyle(null, null),
              def  = context.addStyle(null, null);

        StyleConstants.setForeground(symbolcolor, SYMBOL_COLOR);
        StyleConstants.setBold(symbolcolor, true);
        StyleConstants.setForeground(typecolor, TYPE_COLOR);
        StyleConstants.setBold(typecolor, true);
        StyleConstants.setForeground(loopcolor, LOOP_COLOR);
        StyleConstants.setForeground(keycolor, KEY_COLOR);
        StyleConstants.setBold(loopcolor, true);
        StyleConstants.setBold(keycolor, true);
        StyleConstants.setForeground(stringcolor, STRING_COLOR);
        StyleConstants.setBold(stringcolor, true);
        StyleConstants.setForeground(commentcolor, COMMENT1_COLOR);
        StyleConstants.setItalic(commentcolor, true);
        StyleConstants.setForeground(Commentcolor, COMMENTx_COLOR);
        StyleConstants.setItalic(Commentcolor, true);
        StyleConstants.setForeground(Commenttagcolor, COMMENTx_COLOR);
        StyleConstants.setItalic(Commenttagcolor, true);
        StyleConstants.setBold(Commenttagcolor, true);
        StyleConstants.setForeground(modiftagcolor, MODIF_COLOR);
        StyleConstants.setBold(modiftagcolor, true);
        StyleConstants.setForeground(publictagcolor, PUBLIC_COLOR);
        StyleConstants.setBold(publictagcolor, true);
        StyleConstants.setForeground(protectedtagcolor, PROTECTED_COLOR);
        StyleConstants.setBold(protectedtagcolor, true);
        StyleConstants.setForeground(privatetagcolor, PRIVATE_COLOR);
        StyleConstants.setBold(privatetagcolor, true);
        StyleConstants.setForeground(throwtagcolor, THROW_COLOR);
        StyleConstants.setBold(throwtagcolor, true);
        StyleConstants.setForeground(finaltagcolor, FINAL_COLOR);
        StyleConstants.setBold(finaltagcolor, true);
        StyleConstants.setBold(bold, true);

        // Keyword styles in the order selected by the low four bits of a KEYID code char, so style
        // indices there range over 0 to 9; reordering this array recolors keywords.
        Style []styles = { modiftagcolor,throwtagcolor,finaltagcolor, typecolor, publictagcolor, protectedtagcolor, privatetagcolor, keycolor, loopcolor, bold  };

        final int n = source.length();

        char c ;
        // One extra slot holds a trailing space, so lookaheads such as text[i + 1] and text[++i]
        // at the last character read a blank instead of running past the array, and identifier and
        // keyword scans stop at the end.
        char text[] = new char[n + 1];

        // The scan works on this copy because HTML tags in Javadoc are overwritten with spaces
        // before their text is inserted; the source string itself is not changed.
        source.getChars(0, n, text, 0);
        text[n] = ' ' ;
        c = text[0] ;

        // start is the first index not yet inserted; every insert uses start, or an index equal to
        // it, as its offset, so the document length stays equal to start and text indices double
        // as document offsets. comment is nonzero while inside a pre or code block of a block
        // comment.
        int start = 0, i = 0, j, comment = 0;
        
        try {
            // Each pass looks at c, the character at i, and either consumes a whole token and
            // inserts it or just advances i, leaving symbols and white space pending in start to i
            // until the next token flushes them with symbolcolor. An empty source skips the loop
            // and inserts nothing.
            while (i < n) {
                switch (c) {
                    case '"' :
                    case '\'' : {
                        // Pending symbols are flushed first so the quote begins a run of its own.
                        if (start < i) {
                            document.insertString(start, new String(text, start, i - start), symbolcolor);
                        }
                        // j keeps the opening quote's index while i moves into the literal; c
                        // stays the quote character so the same code closes single and double
                        // quoted literals.
                        j = i++;
                        char ch;
                        // skip to the closing quote, stepping over escaped characters
                        while (i < n && (ch = text[i]) != c) {
                            if (ch == '\\') {
                                i += 2;
                                continue;
                            }
                            i++;
                        }
                        // A closing quote was found: step past it, insert the literal with both
                        // quotes, and resume with the character after it. For 'a' starting at
                        // index 10, j is 10, the closing quote is at 12, i becomes 13 and the
                        // inserted run covers 10 to 12.
                        if (i < n) {
                            i++;
                            c = text[i];
                            document.insertString(j, new String(text, j, i - j), stringcolor);
                            start = i;
                            continue;
                        }
                        // An unterminated literal colors the rest of the source as a string and
                        // ends the scan.
                        document.insertString(j, new String(text, j, n - j), stringcolor);
                        start = i = n;
                        break;
                    }
                    case '/' :
                        // The character after a slash decides between block comment, line comment
                        // and plain division; the trailing space in text makes this read possible
                        // at the last index.
                        switch (text[i + 1]) {
                            case '*' :
                                if (start < i) {
                                    document.insertString(start, new String(text, start, i - start), symbolcolor);
                                }
                                // The comment run starts at the slash, and i skips the slash and
                                // the star.
                                start = i;
                                i += 2;
                                if (i + 2 < n) {
                                    // cp is the previous character and cn the current one, read
                                    // with i already past it, so cn sits at i - 1 and cp at i - 2.
                                    // The loop stops right after a star followed by a slash,
                                    // leaving i one past the closing slash.
                                    char cp = text[i++], cn;
                                    while (i < n && ((cn = text[i++]) != '/' || cp != '*')) {
                                        // The labeled blocks route control: breaking out of entity
                                        // goes on to the HTML entity handling below, breaking out
                                        // of plain skips straight to cp = cn, and continue reads
                                        // the next character.
                                        plain: {
                                            entity: {
                                                // Only an ampersand, a star, a less-than sign or an
                                                // at sign in cp start special handling; every other
                                                // character goes to default.
                                                switch (cp) {
                                                    case '&' :
                                                        break entity;
                                                    // A star leaves the switch and reaches the blanking
                                                    // step below, which removes leading stars inside a
                                                    // pre or code block.
                                                    case '*' :
                                                        break;
                                                    case '<' :
                                                        switch (cn) {
                                                            case '/' :
                                                                // Closing pre and code tags blank the tag, clear
                                                                // comment, and insert everything from start through
                                                                // the tag in the def style, so the block content
                                                                // shows unstyled rather than in comment color. For
                                                                // the closing pre tag, cp and cn are at i - 2 and i
                                                                // - 1, the letters at i to i + 2 and the
                                                                // greater-than sign at i + 3, so six characters are
                                                                // blanked and i moves four ahead.
                                                                if (i + 11 < n) {
                                                                    if (matchCloseTag(text, i, _PRE, 3)) {
                                                                        blank(text, i - 2, 6);
                                                                        i += 4;
                                                                        comment = 0;
                                                                        document.insertString(start, new String(text, start, i - start), def);
                                                                        start = i;
                                                                        // cp becomes the blank now sitting at i - 1,
                                                                        // matching the edited text.
                                                                        cp = ' ';
                                                                        continue;
                                                                    }
                                                                    if (matchCloseTag(text, i, _CODE, 4)) {
                                                                        blank(text, i - 2, 7);
                                                                        i += 5;
                                                                        comment = 0;
                                                                        document.insertString(start, new String(text, start, i - start), def);
                                                                        start = i;
                                                                        cp = ' ';
                                                                        continue;
                                                                    }
                                                                }
                                                                break;
                                                            // An opening code tag is blanked, the text through
                                                            // it goes in block comment color, and comment is set
                                                            // so stars and unknown at signs are blanked until
                                                            // the closing tag.
                                                            case 'c' :
                                                                if ((i + 4 < n) && matchOpenTag(text, i, _CODE, 3)) {
                                                                    blank(text, i - 2, 6);
                                                                    comment = 1 ;
                                                                    i += 4;
                                                                    document.insertString(start, new String(text, start, i - start), Commentcolor);
                                                                    start = i;
                                                                    cp = ' ';
                                                                    continue;
                                                                }
                                                                // A tag starting with this letter that is not
                                                                // recognized above stays visible, since this path
                                                                // skips the generic tag blanking further down.
                                                                cp = cn;
                                                                continue;
                                                            case 'l' :
                                                                // A list item tag: text before it goes in comment
                                                                // color, then the tag's four characters are replaced
                                                                // in the document by a four-character marker in tag
                                                                // style, keeping offsets aligned with text. The XOR
                                                                // with a shift compares two characters in one test.
                                                                if (i + 1 < n && (text[i] ^ text[i + 1] << 8) == ('i' ^ '>' << 8)) {
                                                                    document.insertString(start, new String(text, start, i - start - 2), Commentcolor);
                                                                    document.insertString(i - 2, "  \u2778 ", Commenttagcolor);
                                                                    i += 2;
                                                                    start = i;
                                                                    // cp becomes the greater-than sign the marker stands
                                                                    // in for.
                                                                    cp = '>';
                                                                    continue;
                                                                }
                                                                cp = cn;
                                                                continue;
                                                            case 'p' :
                                                                // A paragraph tag is blanked in place, three
                                                                // characters from the less-than sign, without ending
                                                                // the current comment run.
                                                                if (i < n && text[i] == '>') {
                                                                    blank(text, i - 2, 3);
                                                                    i++;
                                                                    cp = ' ';
                                                                    continue;
                                                                }
                                                                // An opening pre tag: matchOpenTag gets the full
                                                                // word and skips its first letter, which is cn; five
                                                                // characters are blanked and i moves past the two
                                                                // remaining letters and the greater-than sign.
                                                                if ((i + 3 < n) && matchOpenTag(text, i, _PRE, 2)) {
                                                                    blank(text, i - 2, 5);
                                                                    comment = 1 ;
                                                                    i += 3;
                                                                    document.insertString(start, new String(text, start, i - start), Commentcolor);
                                                                    start = i;
                                                                    cp = ' ';
                                                                    continue;
                                                                }
                                                                cp = cn;
                                                                continue;
                                                        }
                                                        // blank out any other complete tag
                                                        if (cn != '/' && (cn < 'a' || cn > 'z')) {
                                                            break entity;
                                                        }
                                                        j = i - 2;
                                                        while ((i < n) && (text[i] >= 'a' && text[i] <= 'z')) {
                                                            ++i;
                                                        }
                                                        if (text[i] == '>') {
                                                            ++i;
                                                            blank(text, j, i - j);
                                                            cp = ' ';
                                                            continue;
                                                        }
                                                        break entity;
                                                    // Javadoc tags: the text before the at sign goes in
                                                    // comment color, then the tag is inserted as a
                                                    // literal string as long as the source characters it
                                                    // stands for, in tag style, and i moves past it. For
                                                    // the param tag, cn is the p at i - 1, the other
                                                    // four letters are at i to i + 3, and six characters
                                                    // are written, at sign and p included.
                                                    case '@' :
                                                        switch (cn) {
                                                            // The deprecated, exception, param, return and since
                                                            // cases differ only in the word and its length; an
                                                            // unmatched word continues as ordinary comment text.
                                                            case 'd' :
                                                                if ((i + 9 < n) && matchWord(text, i, _DEPRECATED, 9)) {
                                                                    document.insertString(start, new String(text, start, i - start - 2), Commentcolor);
                                                                    document.insertString(i - 2, "@deprecated", Commenttagcolor);
                                                                    i += 9;
                                                                    start = i;
                                                                    cp = ' ';
                                                                    continue;
                                                                }
                                                                cp = cn;
                                                                continue;
                                                            case 'e' :
                                                                if ((i + 8 < n) && matchWord(text, i, _EXCEPTION, 8)) {
                                                                    document.insertString(start, new String(text, start, i - start - 2), Commentcolor);
                                                                    document.insertString(i - 2, "@exception", Commenttagcolor);
                                                                    i += 8;
                                                                    start = i;
                                                                    cp = ' ';
                                                                    continue;
                                                                }
                                                                cp = cn;
                                                                continue;
                                                            case 'p' :
                                                                if ((i + 4 < n) && matchWord(text, i, _PARAM, 4)) {
                                                                    document.insertString(start, new String(text, start, i - start - 2), Commentcolor);
                                                                    document.insertString(i - 2, "@param", Commenttagcolor);
                                                                    i += 4;
                                                                    start = i;
                                                                    cp = ' ';
                                                                    continue;
                                                                }
                                                                cp = cn;
                                                                continue;
                                                            case 'r' :
                                                                if ((i + 5 < n) && matchWord(text, i, _RETURN, 5)) {
                                                                    document.insertString(start, new String(text, start, i - start - 2), Commentcolor);
                                                                    document.insertString(i - 2, "@return", Commenttagcolor);
                                                                    i += 5;
                                                                    start = i;
                                                                    cp = ' ';
                                                                    continue;
                                                                }
                                                                cp = cn;
                                                                continue;
                                                            case 's' :
                                                                // The see tag is matched by hand rather than with
                                                                // matchWord so that a tab may follow it; the tag and
                                                                // all blanks after it are inserted in tag style, and
                                                                // the next word becomes a link.
                                                                if ((i + 2 < n) && ((text[i] ^ text[i + 1] << 8) == ('e' ^ 'e' << 8)) && (text[i + 2] == ' ' || text[i + 2] == 9)) {
                                                                    document.insertString(start, new String(text, start, i - start - 2), Commentcolor);
                                                                    j = i - 2;
                                                                    i += 3 ;
                                                                    while ((i < n) && (((text[i] == 9)) || (text[i] == ' '))) {
                                                                        ++i;
                                                                    }
                                                                    document.insertString(j, new String(text, j, i - j), Commenttagcolor);
                                                                    start = i;
                                                                    // the reference runs up to the next white space
                                                                    while ((i < n)) {
                                                                        if ((text[i++]) == ' ' || (text[i - 1] == 9) || (text[i - 1] == '\n')) {
                                                                            break ;
                                                                        }
                                                                    }
                                                                    // A reference of at least one character is inserted
                                                                    // with its own anchor style holding the reference
                                                                    // text. i ends one past the delimiter, so start = i
                                                                    // - 1 leaves the delimiter pending; for a see tag
                                                                    // followed by Vector#size and a newline, the anchor
                                                                    // is Vector#size and the newline is inserted later
                                                                    // with the comment.
                                                                    if (i - start > 1) {
                                                                        String anchor = new String(text, start, i - start - 1);
                                                                        document.insertString(start, anchor, getAnchorStyle(context, anchor));
                                                                        start = i - 1;
                                                                    }
                                                                    // cp takes the character just after the delimiter
                                                                    // and i moves beyond it, restoring the rule that cp
                                                                    // sits at i - 2 after the next read.
                                                                    cp = text[i ++];
                                                                    continue;
                                                                }
                                                                if ((i + 4 < n) && matchWord(text, i, _SINCE, 4)) {
                                                                    document.insertString(start, new String(text, start, i - start - 2), Commentcolor);
                                                                    document.insertString(i - 2, "@since", Commenttagcolor);
                                                                    i += 4;
                                                                    start = i;
                                                                    cp = ' ';
                                                                    continue;
                                                                }
                                                                cp = cn;
                                                                continue;
                                                        }
                                                        break;
                                                    default :
                                                        // Characters with no special meaning just become cp
                                                        // for the next comparison.
                                                        break plain;
                                                }
                                                // inside <pre> or <code>, leading '*' and unknown '@' are blanked
                                                if (comment != 0) {
                                                    // text[i - 2] is the character in cp; it is blanked
                                                    // in the char copy before that stretch of the
                                                    // comment is inserted.
                                                    text[i - 2] = ' ';
                                                }
                                                cp = cn;
                                                continue;
                                            }
                                            // HTML entities: &amp; and &lt; become their character, others are blanked
                                            switch (cn) {
                                                case 'a' :
                                                    // For the amp entity, cp is the ampersand at i - 2
                                                    // and cn the a at i - 1; all five characters are
                                                    // blanked and an ampersand is written back at i,
                                                    // where the m was, so the comment shows two blanks,
                                                    // the ampersand and two blanks. The blanks around it
                                                    // keep it from starting another entity on the next
                                                    // passes.
                                                    if ((i + 2 < n) && ((text[i] ^ text[i + 1] << 8 ^ text[i + 2] << 16) == ('m' ^ 'p' << 8 ^ ';' << 16))) {
                                                        blank(text, i - 2, 5);
                                                        text[i] = '&';
                                                        cp = ' ';
                                                        continue;
                                                    }
                                                    break;
                                                case 'l' :
                                                    // The lt entity becomes a less-than sign with blanks
                                                    // on both sides; the blank after it, where the
                                                    // semicolon was, keeps it from being taken as the
                                                    // start of a tag.
                                                    if ((i + 1 < n) && ((text[i] ^ text[i + 1] << 8) == ('t' ^ ';' << 8))) {
                                                        blank(text, i - 2, 4);
                                                        text[i] = '<';
                                                        cp = ' ';
                                                        continue;
                                                    }
                                                    break;
                                            }
                                            // Any other entity of lowercase letters ending in a
                                            // semicolon is blanked whole; without the semicolon
                                            // the letters stay as text.
                                            if (cn >= 'a' && cn <= 'z') {
                                                j = i - 2;
                                                while (i < n && text[i] >= 'a' && text[i] <= 'z') {
                                                    ++i ;
                                                }
                                                if (text[i] == ';') {
                                                    ++i;
                                                    blank(text, j, i - j);
                                                }
                                                cp = ' ';
                                                continue;
                                            }
                                        }
                                        cp = cn;
                                    }
                                    // The comment ended before n: it is inserted through the
                                    // closing slash and the main loop resumes on the following
                                    // character.
                                    if (i < n) {
                                        document.insertString(start, new String(text, start, i - start), Commentcolor);
                                        start = i ;
                                        c = text[i] ;
                                        continue;
                                    }
                                    // An unterminated block comment colors the rest of the source
                                    // and ends the scan.
                                    document.insertString(start, new String(text, start, n - start), Commentcolor);
                                    start = i = n ;
                                }
                                break;
                            case '/' :
                                // Pending symbols before the two slashes are flushed so the
                                // comment starts its own run.
                                if (start < i) {
                                    document.insertString(start, new String(text, start, i - start), symbolcolor);
                                }
                                j = i ;
                                i += 2 ;
                                // The line comment run includes its newline, and i stops one past
                                // it.
                                while (i < n && text[i++] != '\n')
                                    ;
                                if (i < n) {
                                    document.insertString(j, new String(text, j, i - j), commentcolor);
                                    start = i ;
                                    c = text[i] ;
                                    continue;
                                }
                                // A line comment reaching the end of the source takes the rest of
                                // it.
                                document.insertString(j, new String(text, j, n - j), commentcolor);
                                start  = i = n ;
                                break;
                            default :
                                // A slash that starts no comment stays pending and is flushed
                                // later as a symbol.
                                c = text[++ i];
                                continue;
                        }
                        break;
                    default :
                        // Characters that cannot be part of an identifier stay pending and are
                        // flushed later as symbols.
                        if (!Character.isJavaIdentifierPart(c)) {
                            c = text[++i];
                            continue;
                        }
                        if (start < i) {
                            document.insertString(start, new String(text, start, i - start), symbolcolor);
                            start = i ;
                        }
                        // Keyword lookup is tried only for identifiers starting with a lowercase
                        // letter from a to w, the range KEYID covers with one row per letter;
                        // matchKeyword receives the position after that first letter, and a null
                        // row or no match yields 0. Other identifiers run to the first
                        // non-identifier character and are bold when they start with an uppercase
                        // letter; digits are identifier parts, so numbers get the plain style.
                        if (((c < 'a') || (c > 'w')) || (( j = matchKeyword( text, i + 1, n, KEYID[c - 'a']) ) == 0) ) {
                            do {
                                ++i ;
                            } while (i < n && Character.isJavaIdentifierPart(text[i])) ;
                            document.insertString(start, new String(text, start, i - start), ((Character.isUpperCase(c)) ? bold : def));
                        } else {
                            // A match moves i past the whole keyword by the length in the code
                            // char's upper bits and picks its style from the low four bits.
                            i += (j >> 4);
                            document.insertString(start, new String(text, start, i - start), styles[(j & 15)]);
                        }
                        start = i ;
                        // i is at most n here, so text[i] is at worst the trailing space.
                        c = text[i] ;
                        continue;
                }
                // only reached when the end of the text has been consumed
                break;
            }
            // Symbols left pending after the last token are flushed here.
            if (start < i) {
                document.insertString(start, new String(text, start, i - start), symbolcolor);
            }
        } catch (Exception e) {
            System.err.println(e);
            e.printStackTrace();
        }
    }
    /**
     * Determines whether a keyword starts a sequence in text.
     * @param text input array
     * @param start starting index of the possible keyword in <code>text</code>
     * @param fin one past last character of <code>text</code> 
     * @param keylist keywords in this class' encoded format
     * @return char indicating the keyword encountered: upper bits are the 
     * length, lower 4 bits are the style index of the keyword; 0 if none
     */
    private static char matchKeyword(char text[], int start, int fin, char keylist[][]) {
        // Rows of KEYID for letters no keyword starts with are null.
        if (keylist == null) {
            return 0 ;
        }
        final int n = keylist.length ;
        int m = start ;
        // Entries are tried in table order and the first full match is returned; a shorter entry
        // whose letters begin a longer word does not match it, because the word must be followed
        // by a non-identifier character.
        for(int i = 0 ; i < n ; ++i) {
            char key[] = keylist[i];
            // key holds the letters plus one code char, so end is the index just past the letters.
            // For an entry of four letters starting at m = 5, text 5 to 8 is compared and text[9]
            // must not be an identifier character.
            int end = m + key.length - 1;
            if (end < fin) {
                int j = m;
                while (true) {
                    if (j >= end) {
                        // The code char is the last element of the entry; the caller decodes
                        // length and style from it.
                        if (!Character.isJavaIdentifierPart(text[j])) {
                            return key[key.length - 1];
                        }
                        break;
                    }
                    if (text[j] != key[j - m]) {
                        break;
                    }
                    ++j;
                }
            }
        }
        return 0;
    }

    /**
     * Checks that match[0] to match[matchlen - 1] appear at text[i] and that the next character is
     * a space or a newline; a tab after the word, or more letters, fails. Callers first check i +
     * matchlen < n, so the lookahead stays inside the text.
     */
    private static boolean matchWord(char text[], int i, char match[], int matchlen) {
        if (((text[i + matchlen] != ' ') && (text[i + matchlen] != '\n'))) {
            return false;
        }
        for (int j = 0; j < matchlen; ++j) {
            if ((text[i + j] != match[j])) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * For a closing tag, i points at the first letter after the slash, so the comparison starts at
     * match[0], and the character after matchlen letters must be a greater-than sign.
     */
    private static boolean matchCloseTag(char text[], int i, char match[], int matchlen) {
        if (text[i + matchlen] != '>') {
            return false;
        }
        for (int j = 0; j < matchlen; ++j) {
            if ((text[i + j] != match[j])) {
                return false;
            }
        }
        return true;
    }
    /**
     * The tag's first letter was already read as cn, so match is compared from index 1; matchlen
     * counts only the remaining letters, and text[i + matchlen] must be the greater-than sign.
     */
    private static boolean matchOpenTag(char text[], int i, char match[], int matchlen) {
        if (text[i + matchlen] != '>') {
            return false;
        }
        for (int j = 0; j < matchlen; ++j) {
            if ((text[i + j] != match[j + 1])) {
                return false;
            }
        }
        return true;
    }
    /**
     * 
     * @param text text to modify
     * @param i text[i] is the first one to be blanked
     * @param blanklen number of characters to blank
     */
    private static void blank(char text[], int i,int blanklen) {
        // Overwriting with spaces rather than removing keeps indices, and so document offsets,
        // unchanged; each caller blanks characters it has just matched.
        for (int j = 0; j < blanklen; ++j) {
            text[i + j] = ' ';
        }
    }
    
/*----------------------------------------------------------------------*/
    public void actionPerformed(ActionEvent e) {
        // One handler serves all buttons and the search field, dispatching on the event source.
        final Object src = e.getSource();
        if (src.equals(close)) {
            setVisible(false);
            if (multiple) {
                dispose();
            }
        } else if (src.equals(open)) {
            // Open treats the typed text as a class or member reference, resolved through
            // showInfo.
            showInfo(input.getText().trim());
        } else if (src.equals(input) || src.equals(find)) {
            // Enter in the field and the Find button both run the search; blank input does
            // nothing.
            String s = input.getText().trim();
            if (s.length() > 0) try {
                // highlight the matching string, wrapping around to the start
                Document doc = textPane.getDocument();
                final String tx = doc.getText(0, doc.getLength());
				// The search starts at the caret; select leaves the caret at the end of the match,
				// so pressing Find again moves to the next occurrence. When nothing follows the
				// caret, the search restarts once from 0; with the caret already at 0 there is
				// nothing to retry.
				int pos = tx.indexOf(s, textPane.getCaretPosition());
				if (pos < 0 && textPane.getCaretPosition() > 0) {
					pos = tx.indexOf(s);
				}
				if (pos >= 0) {
				    textPane.select(pos, pos + s.length());
				}
            } catch (Exception ex) {
                System.err.println(ex);
            }
        } else if (src.equals(back)) {
            // Entry 0 is the oldest, so there is nothing earlier to return to.
            if (where == 0) {
                back.setEnabled(false);
                return;
            }
            where--;
            className = history[where].className;
            setTitle(history[where].title);
            // The entry's pane becomes current again; the replaced pane stays in history and in
            // the cache.
            scroller.getViewport().add(textPane = history[where].textPane);
            textPane.dispatchEvent(new ComponentEvent(textPane, ComponentEvent.COMPONENT_RESIZED));
            back.setEnabled(where > 0);
            next.setEnabled(true);

        } else if (src.equals(next)) {
            // size is the index of the newest entry, so where equal to size means no later page
            // exists.
            if (where == size) { 
                next.setEnabled(false);
                return;
            }
            where++;
            className = history[where].className;
            setTitle(history[where].title);
            scroller.getViewport().add(textPane = history[where].textPane);
            textPane.dispatchEvent(new ComponentEvent(textPane, ComponentEvent.COMPONENT_RESIZED));
            back.setEnabled(true);
            next.setEnabled(where < size);
        }
    }

    /**
     * Names not starting with '#' and without a dot get the current class's package: with
     * className java.util.Vector, Hashtable becomes java.util.Hashtable. If Class.forName cannot
     * load the result, the first class ClassReflect.findClasses returns for the original text is
     * used, and if it finds none the completed name is kept. A null result from getInfoOn is shown
     * as the text null.
     */
    public void showInfo(String s) {
        String name = s;
        if (!name.startsWith("#")) {
            if (name.indexOf('.') < 0) {
                int j = className.lastIndexOf('.');
                if (j > 0) {
                    name = className.substring(0, j + 1) + name;
                }
            }
        }
        try {
            Class.forName(name);
        } catch (Throwable th) {
            Class classes[] = ClassReflect.findClasses(s, false);
            if (classes.length > 0) {
                name = classes[0].getName();
            }
        }
        String info = getInfoOn(name);
        if (info == null) {
            info = "null";
        }
        // className here is the value getInfoOn has just set to the resolved class, so the history
        // entry and cache key use that class, and a bare member reference is titled with it.
        show(className, name.startsWith("#") ? (className + name) : name, info);
    }

    /**
     * Returns the part before '#'; a name without '#' or starting with it comes back unchanged, so
     * Vector#size gives Vector and #size stays #size.
     */
    public static String getClassName(String s) {
        int j = s.indexOf('#');
        if (j <= 0)
            return s;
        return s.substring(0, j);
    }

    /* Displays the given source, reusing a cached pane when possible. */
    public void show(String className, String title, String source) {
        // The key combines class, title and the master's signature, so the same title under
        // another signature builds a separate pane.
        String key = className + "&" + title + master.getSig();
        textPane = (JTextPane)cache.get(key);
        
        // A new pane gets the same read-only setup and mouse listeners as the constructor's pane;
        // key is then cleared to record that the pane was built here rather than taken from the
        // cache.
        if (textPane == null) {
            final StyleContext styleContext = new StyleContext();
            final DefaultStyledDocument document = new DefaultStyledDocument(styleContext);
            initDoc(document, styleContext, source);
            textPane = new JTextPane(document);
            textPane.setEditable(false);
            textPane.setSelectionColor(Color.darkGray);
            textPane.addMouseMotionListener(this);
            textPane.addMouseListener(this);
            cache.put(key, textPane);
            key = null ;
        }
        // now we display the JTextPane

        if (where > 0 || isVisible()) {
            ++where;
        }
        size = where;
        // Entries 0 to where - 1 are copied into an array 10 slots longer.
        if (where >= history.length) {
            HistoryEntry tmp[] = new HistoryEntry[history.length+10];
            System.arraycopy(history, 0, tmp, 0, where);
            history = tmp;
        }
        // An entry object left over from dropped forward history is reused by overwriting its
        // fields.
        if (history[where] == null) {
            history[where] = new HistoryEntry(className, title, textPane);
        } else {
            history[where].className = className;
            history[where].title = title;
            history[where].textPane = textPane;
        }
        next.setEnabled(false);
        back.setEnabled(where > 0);

        setTitle(title);
        this.className = className;

        textPane.setCaretPosition(0);
        scroller.getViewport().add(textPane);
        
        setVisible(true);
        // Only a pane taken from the cache gets the resize event, as the panes restored by back
        // and next do.
        if (key != null) {
            textPane.dispatchEvent(new ComponentEvent(textPane, ComponentEvent.COMPONENT_RESIZED));
        }
        textPane.revalidate();
        textPane.repaint();
    }

/*----------------------------------------------------------------------*/
    public static void show(String className, String title, String source, Assistant master) {
        (new ViewerThread(className, title, source, master)).run();
    }

/*----------------------------------------------------------------------*/
    public String getInfoOn(String s) {
        // Parses host, host#member or host#member(type, ...), where an empty host before '#' means
        // the current class. For Vector#addElement(Object), host is Vector, detail is addElement,
        // and methodDetail holds Object, replaced by the name of the first class findClasses
        // returns for it, if any.
        String host = null, detail = null;
        int j = s.indexOf('#');
        String methodDetail[] = null;
        if (j < 0) {
            host = s;
        } else {
            if (j == 0) {
                host = className;
            } else {
                host = s.substring(0, j);
            }
            // an optional parameter list follows the member name in parentheses
            if (j + 1 < s.length()) {
                // k is positive whenever a parenthesis follows '#'; a missing closing parenthesis
                // lets the list run to the end of the string.
                int k = s.indexOf('(', j + 1);
                if (k > 0) {
                    detail = s.substring(j + 1, k);
                    int end = s.indexOf(')', k + 1);
                    if (end < 0) {
                        end = s.length();
                    }
                    // Parameter types are split on spaces, tabs and commas, and only names without
                    // a dot are looked up.
                    StringTokenizer st = new StringTokenizer(s.substring(k + 1, end), " \t,",false);
                    Vector v = new Vector();
                    while (st.hasMoreTokens()) {
                        String type = st.nextToken();
                        if (type.indexOf('.') < 0) {
                            Class classes[] = ClassReflect.findClasses(type, false);
                            if (classes.length > 0) {
                                type = classes[0].getName();
                            }
                        }

                        v.addElement(type);
                    }
                    methodDetail = new String[v.size()];
                    v.copyInto(methodDetail);
                } else {
                    detail = s.substring(j + 1);
                }
            }
        }

        Class cls;
        // The host is resolved with findClasses and its first match used; no match returns null.
        Class classes[] = ClassReflect.findClasses(host, false);
        if (classes.length > 0) {
            cls = classes[0];
        } else {
            return null;
        }

        // className is updated to the resolved class as a side effect, which showInfo relies on
        // for the title and history entry.
        String fullhtml = master.getSource(cls);
        String html = null;

        className = cls.getName();
        // Member lookup runs only when a member name was given and source exists; otherwise the
        // whole source, possibly null, is returned.
        if (!(detail == null || fullhtml == null)) {
            // The first attempt uses the name and parameter list exactly as typed.
            html = JavaFinder.getSourcePos(detail, methodDetail == null ? new String[0] : methodDetail, fullhtml).substring(fullhtml);
            // When that fails, each declared method with the name is tried with its real parameter
            // type names, then each constructor whose simple name equals detail, looked up by its
            // declaring class's short name; the first one yielding text is returned.
            if (html == null) {
                try {
                    Method methods[] = cls.getDeclaredMethods();
                    for (j = 0; j < methods.length; ++j) {
                        if (methods[j].getName().equals(detail)) {
                            Method m = methods[j];
                            html = JavaFinder.getSourcePos(m.getName(), ClassReflect.getNames(m.getParameterTypes(), false), fullhtml).substring(fullhtml);
                            if (html != null) {
                                return html;
                            }
                        }
                    }
                } catch (Exception ex) {
                    System.err.println(ex);
                }
                try {
                    Constructor constructors[] = cls.getDeclaredConstructors();

                    for (j = 0; j < constructors.length; ++j) {
                        if (Bundle.shortName(constructors[j].getName(), '.').equals(detail)) {
                            Constructor constr = constructors[j];
                            html = JavaFinder.getSourcePos(Bundle.shortName(constr.getDeclaringClass().getName(), '.'), ClassReflect.getNames(constr.getParameterTypes(), false), fullhtml).substring(fullhtml);
                            if (html != null) {
                                return html;
                            }
                        }
                    }
                } catch (Exception ex) {
                    System.err.println(ex);
                }
            } else
                return html;
        }
        // Falls back to the whole class source when no member text was found.
        return fullhtml;
    }
/*----------------------------------------------------------------------*/
    public void mouseClicked(MouseEvent e) {
        // A click on a link opens the reference stored in its ANCHOR attribute, as if it were
        // typed and Open pressed.
        Object anchor = getAnchor(e);
        if (anchor != null) {
            showInfo(anchor.toString());
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
        // Called only for the cursor update; the returned anchor is ignored.
        getAnchor(e);
    }
    /**
     * Maps the mouse point to a document offset and returns the ANCHOR attribute of the character
     * element there, which is the reference string stored by getAnchorStyle, or null when the
     * point maps to no position. While the pointer stays on the same element, the remembered value
     * is returned without reading the attributes again.
     */
    private Object getAnchor(MouseEvent e) {
        JTextPane pane = (JTextPane)e.getSource();
        int pos = pane.viewToModel(new Point(e.getX(), e.getY()));
        if (pos >= 0) {
            DefaultStyledDocument doc = (DefaultStyledDocument)pane.getDocument();
            Element elem = doc.getCharacterElement(pos);
            if (curElem != elem) {
                curElem = elem;
                Object attrib = curElem.getAttributes().getAttribute(ANCHOR);
                // The cursor changes only when the anchor value changes: entering a link from
                // plain text sets the hand cursor, leaving a link for plain text restores the
                // default, and moving straight between two links keeps the hand cursor.
                if (anchorRef != attrib) {
                    if (anchorRef == null) {
                        textPane.setCursor(HANDCURSOR);
                    } else if (attrib == null) {
                        textPane.setCursor(defaultCursor);
                    }
                    anchorRef = attrib;
                }
                return attrib;
            } else {
                return anchorRef;
            }
        }
        return null;
    }
    /**
     * Moves the caret of the current pane back to the start of its document.
     */
    void initPos() {
        textPane.setCaretPosition(0);
    }
}
