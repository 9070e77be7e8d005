// Stand-in for RMonitor's fd leak report (com.tencent.rmonitor.fd.analysis.data.FdLeakIssueResult); the listeners here only pass it on.
package com.tencent.rmonitor.fd.analysis.data;

public class FdLeakIssueResult {
}
