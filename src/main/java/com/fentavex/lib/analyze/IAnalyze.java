/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package com.fentavex.lib.analyze;

public interface IAnalyze {
}
