// Stand-in for the messaging SDK's shaded Gson JsonSyntaxException: plain defaults.
package cn.zensaro.support.google.gson;

public class JsonSyntaxException extends RuntimeException {
}
