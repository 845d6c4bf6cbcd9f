/*
 * Lists the four methods a request may use.
 */
package net.ralrevel.reconnect.http;

/**
 * HTTP request methods; HttpStateData sends the constant's name as the request method.
 */
public enum EnumHttpMethod {
	GET,
	POST,
	PUT,
	PATCH
}
