/*
 * parse cleans the text and hands it to one of three private readers. Each reader appends to the
 * Playlist it is given, so a Playlist that already has entries is extended, not replaced. A
 * content marker takes priority over the uri, so a .pls address whose text starts with #EXTM3U is
 * read as M3U. Every reader sets TITLE when it creates an entry and adds the entry only once it
 * has a URI, so each added entry has both.
 */
package com.briravik.logic.jplaylistparser.parser;

import com.briravik.logic.jplaylistparser.exception.JPlaylistParserException;
import com.briravik.logic.jplaylistparser.playlist.Playlist;
import com.briravik.logic.jplaylistparser.playlist.PlaylistEntry;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads M3U / M3U8, PLS and XSPF playlists into a Playlist. The format is taken from the content
 * first (#EXTM3U, [playlist], an XML document) and otherwise from the extension of the uri.
 */
public class AutoDetectParser {

    // name="value" pairs of an #EXTINF line, e.g. tvg-logo="http://..."
    private static final Pattern M3U_ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");
    // FileN= and TitleN= lines of a PLS file
    private static final Pattern PLS_LINE = Pattern.compile("(?i)(file|title)(\\d+)\\s*=\\s*(.*)");

    public void parse(String uri, String content, Playlist playlist) throws IOException, SAXException, JPlaylistParserException {
        // Removes byte order marks and outer whitespace, so a file that starts with a BOM or a
        // blank line still matches the header checks.
        String text = content.replace("\uFEFF", "").trim();
        // A null uri becomes empty and can only reach the exception, and lower-casing makes the
        // extension checks case-insensitive.
        String path = uri == null ? "" : uri.toLowerCase();
        // The query is cut off, so that for example list.m3u8?token=1 still ends with .m3u8.
        if (path.indexOf('?') >= 0) {
            path = path.substring(0, path.indexOf('?'));
        }

        if (text.startsWith("#EXTM3U")) {
            parseM3U(text, playlist);
        } else if (text.toLowerCase().startsWith("[playlist]")) {
            parsePLS(text, playlist);
        } else if (text.startsWith("<")) {
            // Any text starting with < is read as XSPF, and XML that is not well formed makes the
            // SAX parser throw SAXException.
            parseXSPF(text, playlist);
        } else if (path.endsWith(".m3u") || path.endsWith(".m3u8")) {
            parseM3U(text, playlist);
        } else if (path.endsWith(".pls")) {
            parsePLS(text, playlist);
        } else if (path.endsWith(".xspf")) {
            parseXSPF(text, playlist);
        } else {
            throw new JPlaylistParserException("Unknown playlist format: " + uri);
        }
    }

    /**
     * Each #EXTINF line describes the next URI line. A URI line without an #EXTINF before it
     * becomes an entry with an empty title. Other # lines are skipped.
     */
    private void parseM3U(String content, Playlist playlist) {
        PlaylistEntry entry = null;
        // Splits on \r\n, \n or a lone \r, so line endings from any platform give the same lines.
        for (String line : content.split("\\r?\\n|\\r")) {
            line = line.trim();
            // A new #EXTINF replaces one still waiting for its URI line, so that earlier entry is
            // dropped.
            if (line.startsWith("#EXTINF:")) {
                entry = new PlaylistEntry();
                String info = line.substring("#EXTINF:".length());

                // The title follows the first comma that is not inside a quoted attribute value.
                int comma = -1;
                boolean quoted = false;
                // For -1 tvg-logo="a,b" group-title="News",BBC One the comma in a,b is passed over
                // while quoted, and the comma before BBC One ends the loop, giving the title BBC
                // One.
                for (int i = 0; i < info.length() && comma < 0; i++) {
                    if (info.charAt(i) == '"') {
                        quoted = !quoted;
                    } else if (info.charAt(i) == ',' && !quoted) {
                        comma = i;
                    }
                }
                entry.set(PlaylistEntry.TITLE, comma < 0 ? "" : info.substring(comma + 1).trim());

                // Attributes are read only before that comma, so name="value" text inside a title
                // is ignored, and unknown names such as tvg-id are skipped.
                Matcher matcher = M3U_ATTRIBUTE.matcher(comma < 0 ? info : info.substring(0, comma));
                while (matcher.find()) {
                    String name = matcher.group(1);
                    if (name.equalsIgnoreCase("tvg-logo")) {
                        entry.set(PlaylistEntry.LOGO, matcher.group(2));
                    } else if (name.equalsIgnoreCase("group-title")) {
                        entry.set(PlaylistEntry.GROUP_TITLE, matcher.group(2));
                    } else if (name.equalsIgnoreCase("tvg-country")) {
                        entry.set(PlaylistEntry.COUNTRY, matcher.group(2));
                    }
                }
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                if (entry == null) {
                    entry = new PlaylistEntry();
                    entry.set(PlaylistEntry.TITLE, "");
                }
                entry.set(PlaylistEntry.URI, line);
                playlist.getPlaylistEntries().add(entry);
                // Cleared so that a following URI line without its own #EXTINF gets a fresh entry
                // and does not reuse this title.
                entry = null;
            }
        }
    }

    /**
     * Entries are ordered by their number N. A TitleN without a FileN gives no entry.
     */
    private void parsePLS(String content, Playlist playlist) {
        // Keyed by N, so File2 written before File1 still comes second.
        TreeMap<Integer, PlaylistEntry> entries = new TreeMap<>();
        for (String line : content.split("\\r?\\n|\\r")) {
            // The whole trimmed line must match. Other keys such as NumberOfEntries or Length1 are
            // skipped, and FILE1 matches as well as File1.
            Matcher matcher = PLS_LINE.matcher(line.trim());
            if (!matcher.matches()) {
                continue;
            }
            Integer number = Integer.valueOf(matcher.group(2));
            PlaylistEntry entry = entries.get(number);
            if (entry == null) {
                entry = new PlaylistEntry();
                entry.set(PlaylistEntry.TITLE, "");
                entries.put(number, entry);
            }
            entry.set(matcher.group(1).equalsIgnoreCase("file") ? PlaylistEntry.URI : PlaylistEntry.TITLE, matcher.group(3).trim());
        }
        for (Map.Entry<Integer, PlaylistEntry> item : entries.entrySet()) {
            if (item.getValue().get(PlaylistEntry.URI) != null) {
                playlist.getPlaylistEntries().add(item.getValue());
            }
        }
    }

    /**
     * Each <track> with a <location> becomes an entry; its <title> and <image> give the title and
     * the logo. Only the first location of a track is kept.
     */
    private void parseXSPF(String content, final Playlist playlist) throws IOException, SAXException {
        DefaultHandler handler = new DefaultHandler() {
            // Non-null only between a <track> start tag and its end tag, so elements outside
            // tracks, such as the playlist's own <title>, are ignored.
            private PlaylistEntry entry;
            private final StringBuilder text = new StringBuilder();

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                // Cleared at every start tag, so at an end tag it holds just the text since the
                // innermost start tag, for example a location's URL.
                text.setLength(0);
                if (qName.equals("track")) {
                    entry = new PlaylistEntry();
                    entry.set(PlaylistEntry.TITLE, "");
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                // SAX may split one element's text over several calls, so the chunks are appended.
                text.append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                if (entry == null) {
                    return;
                }
                String value = text.toString().trim();
                if (qName.equals("location") && entry.get(PlaylistEntry.URI) == null) {
                    entry.set(PlaylistEntry.URI, value);
                } else if (qName.equals("title")) {
                    entry.set(PlaylistEntry.TITLE, value);
                } else if (qName.equals("image")) {
                    entry.set(PlaylistEntry.LOGO, value);
                } else if (qName.equals("track")) {
                    if (entry.get(PlaylistEntry.URI) != null) {
                        playlist.getPlaylistEntries().add(entry);
                    }
                    entry = null;
                }
            }
        };

        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(content)), handler);
        } catch (ParserConfigurationException e) {
            // Wrapped so that callers see only IOException and SAXException from this method.
            throw new SAXException(e);
        }
    }
}
