/*
 * Reads a key=value text file from the app's assets in the constructor and keeps the result in
 * memory. In section mode, each "[name]" line starts a new Properties table stored under that
 * name, and getValue looks up section plus key. In flat mode, every pair goes into one table that
 * getPropertyValue reads. Lookups return null when the table or key is absent.
 */
package com.cyverex.android.tank.util;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class IniReader {
    private Map<String, Properties> sections;
	private boolean _hasSection = false;
	/**
	 * In flat mode this is the only table. In section mode it is the table of the current section
	 * and is left pointing at the last section read, so getPropertyValue then reads from that
	 * section.
	 */
	private Properties properties;
	private String section;
    /**
     * IOException comes from opening the asset, for example when the file is missing, or from
     * reading it.
     */
    public IniReader(Activity activity, String filename, boolean hasSection) throws IOException {
    	_hasSection = hasSection;
        sections = new HashMap<>();
        if(!hasSection){
        	properties = new Properties();
        }
        InputStreamReader fileread = new InputStreamReader(activity.getAssets().open(filename));
        BufferedReader buff = new BufferedReader(fileread);
        this.read(buff);
        buff.close();
    }
    private void read(BufferedReader reader) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
        	if(_hasSection)
        		parseLine(line);
        	else
        		parseLineNoSection(line);
        }
    }  
    private void parseLine(String line) {  
        line = line.trim();  
        // The whole trimmed line must be bracketed, so "[net]" starts section "net". A repeated
        // section name replaces the earlier table with a fresh one.
        if (line.matches("\\[.*\\]")) {  
            section = line.replaceFirst("\\[(.*)\\]", "$1");  
            properties = new Properties();  
            sections.put(section, properties);  
        } else if (line.matches(".*=.*")) {  
            // Pairs that appear before any section header are dropped because no table exists yet.
            if (properties != null) {  
                // Splits at the first '=' only, so "url=a=b" gives name "url" and value "a=b".
                // Neither part is trimmed, so "k = v" stores "k " with value " v".
                int i = line.indexOf('=');  
                String name = line.substring(0, i);  
                String value = line.substring(i + 1);  
                properties.setProperty(name, value);  
            }  
        }  
    }  
    
    private void parseLineNoSection(String line) {  
        line = line.trim();  
        // Lines without '=' are ignored; any other line, even one starting with ';' or '#', is
        // stored as a pair.
        if (line.matches(".*=.*")) {
            int i = line.indexOf('=');  
            String name = line.substring(0, i);  
            String value = line.substring(i + 1);  
            properties.setProperty(name, value);  
        }  
    }  
    
    public String getValue(String section, String name) {  
        Properties p = sections.get(section);  
        if (p == null) { return null; }  
        return p.getProperty(name);  
    }


    public String getPropertyValue(String name) {  
        if (properties == null) { return null; }  
        return properties.getProperty(name);  
    }
}
