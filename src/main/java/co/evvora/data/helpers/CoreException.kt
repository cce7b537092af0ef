/*
 * Defines an application exception that carries no message or cause of its own.
 */
package co.evvora.data.helpers

class CoreException:Exception() {
}
