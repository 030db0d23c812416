/*
 * Holds two values without changing them; mapLeft builds a new pair with the left value
 * transformed and the right one kept.
 */
package io.github.valvotra.insomnia;

import java.util.function.Function;

public record Pair<L, R>(L left, R right) {

	public static <L, R> Pair<L, R> of(L left, R right) {
		return new Pair<>(left, right);
	}

	public <T> Pair<T, R> mapLeft(Function<? super L, ? extends T> function) {
		return new Pair<>(function.apply(left), right);
	}
}
