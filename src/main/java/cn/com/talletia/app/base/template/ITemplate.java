package cn.com.talletia.app.base.template;

/**
 * Behaviour shared by every subclass of a class [T]: registered for the class with
 * {@link Injects#register}, run by the class's lifecycle.
 */
public interface ITemplate<T> {
}
