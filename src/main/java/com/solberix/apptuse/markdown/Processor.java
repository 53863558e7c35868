package com.solberix.apptuse.markdown;

/**
 * Markdown to HTML, handed on to txtmark.
 */
public class Processor {

    public static String process(String text, boolean safeMode) {
        return com.github.rjeschke.txtmark.Processor.process(text, safeMode);
    }
}
