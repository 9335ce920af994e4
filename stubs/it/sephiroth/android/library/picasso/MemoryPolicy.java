// Stand-in for the it.sephiroth Picasso fork's MemoryPolicy (not served here): maps to com.squareup.picasso's of the same name.
package it.sephiroth.android.library.picasso;

public enum MemoryPolicy { NO_CACHE, NO_STORE }
