/*
 * Type descriptor that forwards queries to a descriptor made on first use: the Producer runs
 * through Kotlin's lazy the first time getDescriptor is reached, and its result is reused
 * afterwards. Nullability, inline status and annotations are answered locally and never start the
 * producer.
 */
package unnamed;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyDescriptorDelegate implements TypeDescriptor {
    public final Lazy lazyDescriptor;

    public LazyDescriptorDelegate(Producer producer) {
        this.lazyDescriptor = LazyKt.lazy(producer);
    }

    @Override
    public final int getElementIndex(String name) {
        // name is null-checked before the producer is forced.
        name.getClass();
        return getDescriptor().getElementIndex(name);
    }

    @Override
    public final String getSerialName() {
        return getDescriptor().getSerialName();
    }

    @Override
    public final DescriptorKind getKind() {
        return getDescriptor().getKind();
    }

    @Override
    public final int getElementsCount() {
        return getDescriptor().getElementsCount();
    }

    @Override
    public final String getElementName(int i) {
        return getDescriptor().getElementName(i);
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    public final TypeDescriptor getDescriptor() {
        return (TypeDescriptor) this.lazyDescriptor.getValue();
    }

    @Override
    public final List getAnnotations() {
        // An empty list, without consulting the wrapped descriptor.
        return EmptyListValue.INSTANCE;
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final List getElementAnnotations(int i) {
        return getDescriptor().getElementAnnotations(i);
    }

    @Override
    public final TypeDescriptor getElementDescriptor(int i) {
        return getDescriptor().getElementDescriptor(i);
    }
}
