package com.briravik.logic.jplaylistparser.exception;

/**
 * Thrown when the content is in no playlist format the parser knows.
 */
public class JPlaylistParserException extends Exception {

    public JPlaylistParserException(String message) {
        super(message);
    }
}
