// Stand-in for the Qimei SDK's collection strategy (com.tencent.qimei.strategy.terminal.ITerminalStrategy).
package com.tencent.qimei.strategy.terminal;

public interface ITerminalStrategy {
    ITerminalStrategy enableOAID(boolean enable);

    ITerminalStrategy enableIMEI(boolean enable);

    ITerminalStrategy enableIMSI(boolean enable);

    ITerminalStrategy enableAndroidId(boolean enable);

    ITerminalStrategy enableMAC(boolean enable);

    ITerminalStrategy enableCid(boolean enable);

    ITerminalStrategy enableProcessInfo(boolean enable);

    ITerminalStrategy enableBuildModel(boolean enable);

    ITerminalStrategy setBuildModel(String model);

    ITerminalStrategy setAndroidId(String androidId);
}
