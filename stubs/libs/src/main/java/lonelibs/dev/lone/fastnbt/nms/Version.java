// Stand-in for LoneLibs' fastnbt Version: the server versions it supports.
package lonelibs.dev.lone.fastnbt.nms;

public enum Version
{
    v1_20_4, v1_20_6, v1_21_1
}
