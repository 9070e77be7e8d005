// Stand-in for the fusion ad SDK's finished task as its callers read it: a Timer (whether it finished, how long it took).
package unnamed;

public interface Task2 extends Timer {
}
