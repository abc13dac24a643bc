package com.talberen.mcpecenter.modmaker.utils;

/** AppConfig holds one; no member of it is called. */
public class XMLParser {
}
