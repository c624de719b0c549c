package com.ellarex.rootbooster;

/**
 * The same command runner as CMDExecuteCPU, under the name the memory stage uses.
 */
public class CMDExecuteRAM extends CMDExecuteCPU {
}
