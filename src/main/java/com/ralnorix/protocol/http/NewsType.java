package com.ralnorix.protocol.http;

import java.io.Serializable;

/**
 * A news type in GetNewsTypeResp; the app reads none of its fields.
 */
public class NewsType implements Serializable {
}
