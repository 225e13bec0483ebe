/*
 * Holds one level read by Simple XML; every element is required, and the clues list is built from
 * repeated clue entries in order.
 */
package com.galvavia.password.module.bean;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class LevelDetails {

    @Element
    public int id;

    @Element
    public String password;

    @Element
    public String password_plural;

    @Element
    public int level_no;

    @ElementList(entry = "clue")
    public ArrayList<String> clues;
}
