// Stand-in for the Facebook SDK's Response (not served by any registry): the answer that comes
// with a request's result; the app reads nothing from it.
package com.facebook;

public class Response {

    Response() {
    }
}
