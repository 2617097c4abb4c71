/*
 * Declares protobuf extensions that attach extra data to Kotlin metadata messages: a version
 * number on packages, a constant value on properties, and annotation lists on classes,
 * constructors, functions, properties, enum entries, value parameters, types and type parameters.
 * Each one is built once during static initialization and serves as the key for getting or setting
 * that data on the extended message. A parser decodes them only when it is given an extension
 * registry that holds them.
 */
package metadata;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

public final class MetadataExtensions {
    /**
     * A singular int32 at field 151 of Package with a default of 0, so a message without it reads
     * as 0; the two nulls mean there is no nested message type and no enum map.
     */
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Package, Integer> packageVersion = GeneratedMessageLite.newSingularGeneratedExtension(ProtoBuf.Package.getDefaultInstance(), 0, null, null, 151, WireFormat.FieldType.INT32, Integer.class);
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Class, List<ProtoBuf.Annotation>> classAnnotation;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Constructor, List<ProtoBuf.Annotation>> constructorAnnotation;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Function, List<ProtoBuf.Annotation>> functionAnnotation;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> propertyAnnotation;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, ProtoBuf.Annotation.Argument.Value> propertyConstantValue;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.EnumEntry, List<ProtoBuf.Annotation>> enumEntryAnnotation;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.ValueParameter, List<ProtoBuf.Annotation>> parameterAnnotation;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Type, List<ProtoBuf.Annotation>> typeAnnotation;
    public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.TypeParameter, List<ProtoBuf.Annotation>> typeParameterAnnotation;

    static {
        GeneratedMessageLite.GeneratedExtension newSingularGeneratedExtension;
        final ProtoBuf.Class defaultInstance = ProtoBuf.Class.getDefaultInstance();
        final ProtoBuf.Annotation defaultInstance2 = ProtoBuf.Annotation.getDefaultInstance();
        // Extension numbers belong to the message being extended, so reusing 150 across different
        // message types does not clash; within Property, 150 holds the annotations and 151 the
        // constant value.
        final int n = 150;
        final WireFormat.FieldType message = WireFormat.FieldType.MESSAGE;
        // A repeated list of ProtoBuf.Annotation messages; the null is the enum map, which message
        // types do not use, and false turns off packed encoding, which applies only to primitive
        // fields.
        newSingularGeneratedExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(defaultInstance, defaultInstance2, null, n, message, false, ProtoBuf.Annotation.class);
        classAnnotation = newSingularGeneratedExtension;
        newSingularGeneratedExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Constructor.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, message, false, ProtoBuf.Annotation.class);
        constructorAnnotation = newSingularGeneratedExtension;
        newSingularGeneratedExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Function.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, message, false, ProtoBuf.Annotation.class);
        functionAnnotation = newSingularGeneratedExtension;
        newSingularGeneratedExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Property.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, message, false, ProtoBuf.Annotation.class);
        propertyAnnotation = newSingularGeneratedExtension;
        // Unlike the annotation lists this one is singular, holding one Annotation.Argument.Value,
        // and the default instance is returned when the field is absent.
        newSingularGeneratedExtension = GeneratedMessageLite.newSingularGeneratedExtension(ProtoBuf.Property.getDefaultInstance(), ProtoBuf.Annotation.Argument.Value.getDefaultInstance(), ProtoBuf.Annotation.Argument.Value.getDefaultInstance(), null, 151, message, ProtoBuf.Annotation.Argument.Value.class);
        propertyConstantValue = newSingularGeneratedExtension;
        // The remaining kinds get the same repeated Annotation list at 150 and differ only in the
        // message they extend.
        newSingularGeneratedExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.EnumEntry.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, message, false, ProtoBuf.Annotation.class);
        enumEntryAnnotation = newSingularGeneratedExtension;
        newSingularGeneratedExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.ValueParameter.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, message, false, ProtoBuf.Annotation.class);
        parameterAnnotation = newSingularGeneratedExtension;
        newSingularGeneratedExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Type.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, message, false, ProtoBuf.Annotation.class);
        typeAnnotation = newSingularGeneratedExtension;
        newSingularGeneratedExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.TypeParameter.getDefaultInstance(), ProtoBuf.Annotation.getDefaultInstance(), null, 150, message, false, ProtoBuf.Annotation.class);
        typeParameterAnnotation = newSingularGeneratedExtension;
    }
}
