/*
 * Holds the XML reply to a posted comment, read by Simple XML from a comment root with success and
 * displaymessage elements.
 */
package com.norrotra.android.retrofit;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "comment")
public class Comment {
    @Element(name = "success")
    private String success;
    @Element(name = "displaymessage")
    private String displaymessage;

    public Comment() {

    }

    public String getSuccess() {
        return success;
    }

    public String getDisplaymessage() {
        return displaymessage;
    }
}
