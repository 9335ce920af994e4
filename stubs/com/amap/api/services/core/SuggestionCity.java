// Stand-in for AMap search's SuggestionCity (com.amap.api.services, not served here): a city suggested when a search finds nothing.
package com.amap.api.services.core;

public class SuggestionCity {
}
