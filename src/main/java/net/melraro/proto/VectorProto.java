package net.melraro.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class VectorProto {
    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensionsLite(extensionRegistry);
    }

    public static void registerAllExtensionsLite(ExtensionRegistryLite extensionRegistry) {
    }

    public interface VectorOrBuilder extends MessageOrBuilder {
        boolean hasX();

        float getX();

        boolean hasY();

        float getY();

        boolean hasZ();

        float getZ();

        boolean hasW();

        float getW();
    }

    public static final class Vector extends GeneratedMessageV3 implements VectorOrBuilder {
        public static final Descriptors.Descriptor getDescriptor() {
            return VectorProto.getVectorDescriptor();
        }

        public static final long serialVersionUID = 0L;
        public static final int xFieldNumber = 1;

        public int bitField0;
        public float x;

        public static final int yFieldNumber = 2;

        public float y;
        public static final int zFieldNumber = 3;

        public float z;
        public static final int wFieldNumber = 4;

        public float w;
        public byte memoizedIsInitialized;

        public static final Vector DEFAULT_INSTANCE = new Vector();

        @Deprecated
        public static final Parser<Vector> PARSER = new AbstractParser<Vector>() {
            @Override
            public Vector parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Vector(input, extensionRegistry);
            }
        };

        private Vector(GeneratedMessageV3.Builder<?> builder) {
            super((GeneratedMessageV3.Builder) builder);
            this.memoizedIsInitialized = -1;
        }

        public Vector() {
            this.memoizedIsInitialized = -1;
        }

        @Override
        public Object newInstance(UnusedPrivateParameter unused) {
            return new Vector();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private Vector(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;

            try {
                while(!done) {
                    int tag = input.readTag();
                    // Tag = (field number << 3) | wire type 5 (32-bit float)
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 13:
                            this.bitField0 |= 1;
                            this.x = input.readFloat();
                            break;
                        case 21:
                            this.bitField0 |= 2;
                            this.y = input.readFloat();
                            break;
                        case 29:
                            this.bitField0 |= 4;
                            this.z = input.readFloat();
                            break;
                        case 37:
                            this.bitField0 |= 8;
                            this.w = input.readFloat();
                            break;
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }

        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return VectorProto.getFieldAccessorTable().ensureFieldAccessorsInitialized(Vector.class, Vector.Builder.class);
        }

        @Override
        public boolean hasX() {
            return (this.bitField0 & 1) != 0;
        }

        @Override
        public float getX() {
            return this.x;
        }

        @Override
        public boolean hasY() {
            return (this.bitField0 & 2) != 0;
        }

        @Override
        public float getY() {
            return this.y;
        }

        @Override
        public boolean hasZ() {
            return (this.bitField0 & 4) != 0;
        }

        @Override
        public float getZ() {
            return this.z;
        }

        @Override
        public boolean hasW() {
            return (this.bitField0 & 8) != 0;
        }

        @Override
        public float getW() {
            return this.w;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) != 0) {
                output.writeFloat(1, this.x);
            }

            if ((this.bitField0 & 2) != 0) {
                output.writeFloat(2, this.y);
            }

            if ((this.bitField0 & 4) != 0) {
                output.writeFloat(3, this.z);
            }

            if ((this.bitField0 & 8) != 0) {
                output.writeFloat(4, this.w);
            }

            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0 & 1) != 0) {
                    size += CodedOutputStream.computeFloatSize(1, this.x);
                }

                if ((this.bitField0 & 2) != 0) {
                    size += CodedOutputStream.computeFloatSize(2, this.y);
                }

                if ((this.bitField0 & 4) != 0) {
                    size += CodedOutputStream.computeFloatSize(3, this.z);
                }

                if ((this.bitField0 & 8) != 0) {
                    size += CodedOutputStream.computeFloatSize(4, this.w);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof Vector)) {
                return super.equals(obj);
            } else {
                Vector other = (Vector) obj;
                if (this.hasX() != other.hasX()) {
                    return false;
                } else if (this.hasX() && Float.floatToIntBits(this.getX()) != Float.floatToIntBits(other.getX())) {
                    return false;
                } else if (this.hasY() != other.hasY()) {
                    return false;
                } else if (this.hasY() && Float.floatToIntBits(this.getY()) != Float.floatToIntBits(other.getY())) {
                    return false;
                } else if (this.hasZ() != other.hasZ()) {
                    return false;
                } else if (this.hasZ() && Float.floatToIntBits(this.getZ()) != Float.floatToIntBits(other.getZ())) {
                    return false;
                } else if (this.hasW() != other.hasW()) {
                    return false;
                } else if (this.hasW() && Float.floatToIntBits(this.getW()) != Float.floatToIntBits(other.getW())) {
                    return false;
                } else {
                    return this.unknownFields.equals(other.unknownFields);
                }
            }
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779 + getDescriptor().hashCode();
                if (this.hasX()) {
                    hash = (hash * 37 + 1) * 53 + Float.floatToIntBits(this.getX());
                }

                if (this.hasY()) {
                    hash = (hash * 37 + 2) * 53 + Float.floatToIntBits(this.getY());
                }

                if (this.hasZ()) {
                    hash = (hash * 37 + 3) * 53 + Float.floatToIntBits(this.getZ());
                }

                if (this.hasW()) {
                    hash = (hash * 37 + 4) * 53 + Float.floatToIntBits(this.getW());
                }

                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Vector parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (Vector) PARSER.parseFrom(data);
        }

        public static Vector parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Vector) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Vector parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (Vector) PARSER.parseFrom(data);
        }

        public static Vector parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Vector) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Vector parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (Vector) PARSER.parseFrom(data);
        }

        public static Vector parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Vector) PARSER.parseFrom(data, extensionRegistry);
        }

        public static Vector parseFrom(InputStream input) throws IOException {
            return (Vector) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Vector parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (Vector) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Vector parseDelimitedFrom(InputStream input) throws IOException {
            return (Vector) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Vector parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (Vector) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Vector parseFrom(CodedInputStream input) throws IOException {
            return (Vector) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Vector parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (Vector) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Vector prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFromVector(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFromVector(this);
        }

        @Override
        public Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static Vector getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Vector> parser() {
            return PARSER;
        }

        public Parser<Vector> getParserForType() {
            return PARSER;
        }

        public Vector getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements VectorOrBuilder {
            public int bitField0;
            public float x;
            public float y;
            public float z;
            public float w;

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return VectorProto.getVectorDescriptor();
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return VectorProto.getFieldAccessorTable().ensureFieldAccessorsInitialized(Vector.class, Vector.Builder.class);
            }

            // Only reads the flag; this message has no nested field builders to create.
            public final void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                this.x = 0.0F;
                this.bitField0 &= -2;
                this.y = 0.0F;
                this.z = 0.0F;
                this.w = 0.0F;
                this.bitField0 &= -3;
                this.bitField0 &= -5;
                this.bitField0 &= -9;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return VectorProto.getVectorDescriptor();
            }

            public Vector getDefaultInstanceForType() {
                return Vector.getDefaultInstance();
            }

            public Vector build() {
                Vector result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public Vector buildPartial() {
                Vector result = new Vector(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) != 0) {
                    result.x = this.x;
                    to_bitField0_ |= 1;
                }

                if ((from_bitField0_ & 2) != 0) {
                    result.y = this.y;
                    to_bitField0_ |= 2;
                }

                if ((from_bitField0_ & 4) != 0) {
                    result.z = this.z;
                    to_bitField0_ |= 4;
                }

                if ((from_bitField0_ & 8) != 0) {
                    result.w = this.w;
                    to_bitField0_ |= 8;
                }

                result.bitField0 = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return (Builder)super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder)super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder)super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder)super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder)super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder)super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Vector) {
                    return this.mergeFromVector((Vector)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromVector(Vector other) {
                if (other == Vector.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasX()) {
                        this.setX(other.getX());
                    }

                    if (other.hasY()) {
                        this.setY(other.getY());
                    }

                    if (other.hasZ()) {
                        this.setZ(other.getZ());
                    }

                    if (other.hasW()) {
                        this.setW(other.getW());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Vector parsedMessage = null;

                try {
                    parsedMessage = (Vector)Vector.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Vector)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFromVector(parsedMessage);
                    }

                }

                return this;
            }

            @Override
            public boolean hasX() {
                return (this.bitField0 & 1) != 0;
            }

            @Override
            public float getX() {
                return this.x;
            }

            public Builder setX(float value) {
                this.x = value;
                this.bitField0 |= 1;
                this.onChanged();
                return this;
            }

            public Builder clearX() {
                this.x = 0.0F;
                this.bitField0 &= -2;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasY() {
                return (this.bitField0 & 2) != 0;
            }

            @Override
            public float getY() {
                return this.y;
            }

            public Builder setY(float value) {
                this.y = value;
                this.bitField0 |= 2;
                this.onChanged();
                return this;
            }

            public Builder clearY() {
                this.y = 0.0F;
                this.bitField0 &= -3;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasZ() {
                return (this.bitField0 & 4) != 0;
            }

            @Override
            public float getZ() {
                return this.z;
            }

            public Builder setZ(float value) {
                this.z = value;
                this.bitField0 |= 4;
                this.onChanged();
                return this;
            }

            public Builder clearZ() {
                this.z = 0.0F;
                this.bitField0 &= -5;
                this.onChanged();
                return this;
            }

            @Override
            public boolean hasW() {
                return (this.bitField0 & 8) != 0;
            }

            @Override
            public float getW() {
                return this.w;
            }

            public Builder setW(float value) {
                this.w = value;
                this.bitField0 |= 8;
                this.onChanged();
                return this;
            }

            public Builder clearW() {
                this.w = 0.0F;
                this.bitField0 &= -9;
                this.onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder)super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public static Descriptors.Descriptor getVectorDescriptor() {
        return vectorDescriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getFieldAccessorTable() {
        return fieldAccessorTable;
    }

    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    public static Descriptors.FileDescriptor fileDescriptor;
    public static final Descriptors.Descriptor vectorDescriptor;
    public static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable;

    static {
        fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\fvector.proto\"4\n\u0006Vector\u0012\t\n\u0001x\u0018\u0001 \u0001(\u0002\u0012\t\n\u0001y\u0018\u0002 \u0001(\u0002\u0012\t\n\u0001z\u0018\u0003 \u0001(\u0002\u0012\t\n\u0001w\u0018\u0004 \u0001(\u0002B\rB\u000bVectorProto"}, new Descriptors.FileDescriptor[0]);
        vectorDescriptor = (Descriptors.Descriptor)getFileDescriptor().getMessageTypes().get(0);
        fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(VectorProto.vectorDescriptor, new String[]{"X", "Y", "Z", "W"});
    }
}
