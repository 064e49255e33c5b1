/*
 * Serializes, parses and builds a protobuf message named expression, which holds an optional
 * Vector field eyeRotate (field 1) and a repeated float list expressions (field 2). Bytes come in
 * through the static parseFrom methods or PARSER, which run the private stream constructor tag by
 * tag. Messages go out through writeTo, whose byte count getSerializedSize predicts and caches.
 * The nested Builder collects values, tracking presence and list ownership in bitField0_, and
 * hands them to a new message in buildPartial. The outer class's static block builds the file
 * descriptor and the reflection accessor table that getDescriptor and
 * internalGetFieldAccessorTable return, with VectorProto's file descriptor as a dependency.
 */
package net.melraro.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class ExpressionProto {
  /**
   * Widens the full registry to its lite supertype and delegates, so both entry points behave the
   * same.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensionsLite(
        (ExtensionRegistryLite) registry);
  }
  /**
   * The body is empty, so no extensions are added and calling it has no effect.
   */
  public static void registerAllExtensionsLite(
      ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view implemented by both the message and its Builder, so callers can query either
   * one the same way.
   */
  public interface expressionOrBuilder extends
      // @@protoc_insertion_point(interface_extends:expression)
      MessageOrBuilder {

    /**
     * <code>repeated float expressions = 2;</code>
     */
    java.util.List<java.lang.Float> getExpressionsList();
    /**
     * <code>repeated float expressions = 2;</code>
     */
    int getExpressionsCount();
    /**
     * <code>repeated float expressions = 2;</code>
     */
    float getExpressions(int index);

    /**
     * <code>.Vector eyeRotate = 1;</code>
     */
    boolean hasEyeRotate();
    /**
     * <code>.Vector eyeRotate = 1;</code>
     */
    VectorProto.Vector getEyeRotate();
    /**
     * <code>.Vector eyeRotate = 1;</code>
     */
    VectorProto.VectorOrBuilder getEyeRotateOrBuilder();
  }
  /**
   * Protobuf type {@code expression}
   */
  public  static final class expression extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:expression)
      expressionOrBuilder {
  public static final long serialVersionUID = 0L;
    // Use expression.newBuilder() to construct.
    private expression(GeneratedMessageV3.Builder<?> builder) {
      // Used by buildPartial, which fills in the fields after construction.
      super(builder);
    }
    /**
     * Starts expressions_ at the library's shared empty float list. eyeRotate_ stays null with its
     * presence bit clear, so getEyeRotate reports the default Vector.
     */
    public expression() {
      expressions_ = emptyFloatList();
    }

    public Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      // The protobuf runtime calls this when it needs a fresh, default-valued instance.
      return new expression();
    }

    @java.lang.Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parses a whole message from the stream. PARSER.parsePartialFrom calls it, and every
     * parseFrom overload reaches it through PARSER.
     */
    private expression(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected up front rather than deep inside a nested readMessage.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Bit 0x2 records whether this parse has already replaced the shared empty list with its own
      // growable list. Later floats append to that list, and the finally block knows there is a
      // list to freeze.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag packs field number and wire type as (number << 3) | type. readTag returns 0 at
          // the end of the input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unknown tags are kept in unknownFields so writeTo can write them out again. A
              // false return (an end-group tag) ends this message.
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with length-delimited wire type 2. If eyeRotate already appeared
            // earlier in the same input, the new occurrence is merged into the old one instead of
            // replacing it.
            case 10: {
              VectorProto.Vector.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) != 0)) {
                subBuilder = eyeRotate_.toBuilder();
              }
              eyeRotate_ = input.readMessage(VectorProto.Vector.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(eyeRotate_);
                eyeRotate_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 21 is field 2 with fixed 32-bit wire type 5, so each such tag carries one
            // unpacked float.
            case 21: {
              if (!((mutable_bitField0_ & 0x00000002) != 0)) {
                expressions_ = newFloatList();
                mutable_bitField0_ |= 0x00000002;
              }
              expressions_.addFloat(input.readFloat());
              break;
            }
            // Tag 18 is field 2 as a packed run: a varint byte length followed by raw 4-byte
            // floats. pushLimit confines reads to that run, so a length of 8 yields exactly two
            // floats, and popLimit then restores the outer limit.
            case 18: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // An empty packed run leaves the shared empty list in place instead of allocating
              // one.
              if (!((mutable_bitField0_ & 0x00000002) != 0) && input.getBytesUntilLimit() > 0) {
                expressions_ = newFloatList();
                mutable_bitField0_ |= 0x00000002;
              }
              while (input.getBytesUntilLimit() > 0) {
                expressions_.addFloat(input.readFloat());
              }
              input.popLimit(limit);
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message so callers such as Builder.mergeFrom can recover what
        // was read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O errors are wrapped, so this constructor throws only
        // InvalidProtocolBufferException.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even an unfinished message has a frozen list
        // and a built unknown-field set.
        if (((mutable_bitField0_ & 0x00000002) != 0)) {
          expressions_.makeImmutable();
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ExpressionProto.getDescriptor();
    }

    @java.lang.Override
    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ExpressionProto.getFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              expression.class, Builder.class);
    }

    /**
     * The message uses only bit 0x1, which records whether eyeRotate was present on the wire or
     * set in the builder. hasEyeRotate, writeTo, equals and hashCode all read it.
     */
    public int bitField0_;
    public static final int EYEROTATE_FIELD_NUMBER = 1;
    public VectorProto.Vector eyeRotate_;
    /**
     * <code>.Vector eyeRotate = 1;</code>
     */
    @java.lang.Override
    public boolean hasEyeRotate() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>.Vector eyeRotate = 1;</code>
     */
    @java.lang.Override
    public VectorProto.Vector getEyeRotate() {
      // Does not return null: an absent field reads as the default Vector. hasEyeRotate still
      // tells absent apart from set-to-default.
      return eyeRotate_ == null ? VectorProto.Vector.getDefaultInstance() : eyeRotate_;
    }
    /**
     * <code>.Vector eyeRotate = 1;</code>
     */
    @java.lang.Override
    public VectorProto.VectorOrBuilder getEyeRotateOrBuilder() {
      return eyeRotate_ == null ? VectorProto.Vector.getDefaultInstance() : eyeRotate_;
    }

    public static final int EXPRESSIONS_FIELD_NUMBER = 2;
    /**
     * Holds either the shared empty list or a list frozen by the parser or by
     * Builder.buildPartial.
     */
    public Internal.FloatList expressions_;
    /**
     * <code>repeated float expressions = 2;</code>
     */
    @java.lang.Override
    public java.util.List<java.lang.Float>
        getExpressionsList() {
      // Returned directly with no defensive copy, relying on the list being frozen.
      return expressions_;
    }
    /**
     * <code>repeated float expressions = 2;</code>
     */
    @java.lang.Override
    public int getExpressionsCount() {
      return expressions_.size();
    }
    /**
     * <code>repeated float expressions = 2;</code>
     */
    @java.lang.Override
    public float getExpressions(int index) {
      return expressions_.getFloat(index);
    }

    /**
     * -1 means not yet computed, 1 means true and 0 means false.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * Nothing here stores 0 in the cache, so the check ends in true once it is computed.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in field-number order, then the unknown fields. Each float gets its own tag
     * rather than a packed run, and the parser reads that form through tag 21.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeMessage(1, getEyeRotate());
      }
      for (int i = 0; i < expressions_.size(); i++) {
        output.writeFloat(2, expressions_.getFloat(i));
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // memoizedSize starts at -1 for "not computed". After that the cached value is returned,
      // since the message's fields are not reassigned once built.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(1, getEyeRotate());
      }
      {
        int dataSize = 0;
        // Each float costs 4 bytes plus a one-byte tag, because tag 21 fits in a single varint
        // byte. For example, three floats add 12 + 3 = 15 bytes.
        dataSize = 4 * getExpressionsList().size();
        size += dataSize;
        // one tag byte per unpacked element
        size += 1 * getExpressionsList().size();
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @java.lang.Override
    public boolean equals(final Object obj) {
      // Compares presence first, so an unset eyeRotate never equals one set to the default Vector.
      // It then compares the values, the float lists element by element in order, and the unknown
      // fields. Objects of other types are left to the superclass's comparison.
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof expression)) {
        return super.equals(obj);
      }
      expression other = (expression) obj;

      if (hasEyeRotate() != other.hasEyeRotate()) return false;
      if (hasEyeRotate()) {
        if (!getEyeRotate()
            .equals(other.getEyeRotate())) return false;
      }
      if (!getExpressionsList()
          .equals(other.getExpressionsList())) return false;
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @java.lang.Override
    public int hashCode() {
      // 0 serves as the "not computed" marker. A hash that really comes out as 0 is recomputed on
      // each call but is still correct.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Each present field mixes in its field number before its value, so the same data in a
      // different field hashes differently. An absent eyeRotate or an empty list adds nothing,
      // which keeps hashing consistent with equals.
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasEyeRotate()) {
        hash = (37 * hash) + EYEROTATE_FIELD_NUMBER;
        hash = (53 * hash) + getEyeRotate().hashCode();
      }
      if (getExpressionsCount() > 0) {
        hash = (37 * hash) + EXPRESSIONS_FIELD_NUMBER;
        hash = (53 * hash) + getExpressionsList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * The ByteBuffer, ByteString and byte-array overloads report malformed input as
     * InvalidProtocolBufferException. The stream overloads below also pass through IOException
     * from the stream itself.
     */
    public static expression parseFrom(
        java.nio.ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static expression parseFrom(
        java.nio.ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static expression parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static expression parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static expression parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static expression parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static expression parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static expression parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static expression parseDelimitedFrom(InputStream input)
        throws IOException {
      // The delimited form expects a varint length prefix before the message, so several messages
      // can be read one after another from one stream.
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static expression parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static expression parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static expression parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Starts from the default instance, which toBuilder turns into a fresh empty Builder without
      // any merge.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(expression prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      // A copy of the default instance would be empty anyway, so the merge is skipped for it.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @java.lang.Override
    public Builder newBuilderForType(
        BuilderParent parent) {
      // Used when this message sits inside another builder, so that edits here send change
      // notifications to the parent.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code expression}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:expression)
        expressionOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return ExpressionProto.getDescriptor();
      }

      @java.lang.Override
      public FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ExpressionProto.getFieldAccessorTable()
            .ensureFieldAccessorsInitialized(
                expression.class, Builder.class);
      }

      // Construct using ExpressionProto.expression.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the runtime's alwaysUseFieldBuilders flag is on, the eyeRotate field builder is
       * created eagerly instead of on first use.
       */
      public final void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getEyeRotateFieldBuilder();
        }
      }
      @java.lang.Override
      public Builder clear() {
        // Resets both bits: 0x1 (eyeRotate present) and 0x2 (builder owns a private mutable float
        // list). The list goes back to the shared empty one.
        super.clear();
        if (eyeRotateBuilder_ == null) {
          eyeRotate_ = null;
        } else {
          eyeRotateBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        expressions_ = emptyFloatList();
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return ExpressionProto.getDescriptor();
      }

      @java.lang.Override
      public expression getDefaultInstanceForType() {
        return expression.getDefaultInstance();
      }

      @java.lang.Override
      public expression build() {
        // Same as buildPartial plus the initialization check, which cannot fail here because
        // isInitialized returns true.
        expression result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @java.lang.Override
      public expression buildPartial() {
        // Copies eyeRotate only when its presence bit is set, taking it from the field builder if
        // one exists. The float list is not copied: it is frozen and handed to the result, and the
        // builder drops its ownership bit. The builder's next edit therefore copies the list
        // first, and earlier built messages keep their values.
        expression result = new expression(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          if (eyeRotateBuilder_ == null) {
            result.eyeRotate_ = eyeRotate_;
          } else {
            result.eyeRotate_ = eyeRotateBuilder_.build();
          }
          to_bitField0_ |= 0x00000001;
        }
        if (((bitField0_ & 0x00000002) != 0)) {
          expressions_.makeImmutable();
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.expressions_ = expressions_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      @java.lang.Override
      public Builder clone() {
        return super.clone();
      }
      @java.lang.Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @java.lang.Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @java.lang.Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @java.lang.Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @java.lang.Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @java.lang.Override
      public Builder mergeFrom(Message other) {
        // Messages of the same type take the typed path below. Other messages go through the
        // superclass's reflective merge.
        if (other instanceof expression) {
          return mergeFrom((expression)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(expression other) {
        // Merging the default instance changes nothing. A present eyeRotate is merged into ours,
        // and other's floats are appended after ours. When our list is empty, other's list is
        // adopted by reference with bit 0x2 cleared, so it is copied only if this builder later
        // edits it.
        if (other == expression.getDefaultInstance()) return this;
        if (other.hasEyeRotate()) {
          mergeEyeRotate(other.getEyeRotate());
        }
        if (!other.expressions_.isEmpty()) {
          if (expressions_.isEmpty()) {
            expressions_ = other.expressions_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureExpressionsIsMutable();
            expressions_.addAll(other.expressions_);
          }
          onChanged();
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * On a parse error, whatever was read before the error is still merged into this builder
       * before the exception propagates. The builder can therefore end up holding a partial
       * result.
       */
      @java.lang.Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        expression parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (expression) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * In the builder, bit 0x1 means eyeRotate is present, and bit 0x2 means expressions_ is a
       * private mutable list that this builder may edit in place.
       */
      public int bitField0_;

      public VectorProto.Vector eyeRotate_;
      /**
       * Once this field builder exists it owns the eyeRotate value and eyeRotate_ is set to null.
       * Every accessor checks the field builder first.
       */
      public SingleFieldBuilderV3<
          VectorProto.Vector, VectorProto.Vector.Builder, VectorProto.VectorOrBuilder> eyeRotateBuilder_;
      /**
       * <code>.Vector eyeRotate = 1;</code>
       */
      @java.lang.Override
      public boolean hasEyeRotate() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>.Vector eyeRotate = 1;</code>
       */
      @java.lang.Override
      public VectorProto.Vector getEyeRotate() {
        if (eyeRotateBuilder_ == null) {
          return eyeRotate_ == null ? VectorProto.Vector.getDefaultInstance() : eyeRotate_;
        } else {
          return eyeRotateBuilder_.getMessage();
        }
      }
      /**
       * <code>.Vector eyeRotate = 1;</code>
       */
      public Builder setEyeRotate(VectorProto.Vector value) {
        // On the plain path a null value is rejected directly. Either path sets the presence bit.
        if (eyeRotateBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          eyeRotate_ = value;
          onChanged();
        } else {
          eyeRotateBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>.Vector eyeRotate = 1;</code>
       */
      public Builder setEyeRotate(
          VectorProto.Vector.Builder builderForValue) {
        if (eyeRotateBuilder_ == null) {
          // The given builder is built right away, so later edits to it do not reach this message.
          eyeRotate_ = builderForValue.build();
          onChanged();
        } else {
          eyeRotateBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>.Vector eyeRotate = 1;</code>
       */
      public Builder mergeEyeRotate(VectorProto.Vector value) {
        if (eyeRotateBuilder_ == null) {
          // Merges only into a value that is present, non-null and not the default instance.
          // Otherwise the incoming value is stored as it is.
          if (((bitField0_ & 0x00000001) != 0) &&
              eyeRotate_ != null &&
              eyeRotate_ != VectorProto.Vector.getDefaultInstance()) {
            eyeRotate_ =
              VectorProto.Vector.newBuilder(eyeRotate_).mergeFrom(value).buildPartial();
          } else {
            eyeRotate_ = value;
          }
          onChanged();
        } else {
          eyeRotateBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>.Vector eyeRotate = 1;</code>
       */
      public Builder clearEyeRotate() {
        // Clears presence. If a field builder exists it is kept but emptied, so a later
        // getEyeRotateBuilder reuses it.
        if (eyeRotateBuilder_ == null) {
          eyeRotate_ = null;
          onChanged();
        } else {
          eyeRotateBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      /**
       * <code>.Vector eyeRotate = 1;</code>
       */
      public VectorProto.Vector.Builder getEyeRotateBuilder() {
        // Asking for the nested builder marks the field present even if nothing is then set, so
        // writeTo will emit it.
        bitField0_ |= 0x00000001;
        onChanged();
        return getEyeRotateFieldBuilder().getBuilder();
      }
      /**
       * <code>.Vector eyeRotate = 1;</code>
       */
      @java.lang.Override
      public VectorProto.VectorOrBuilder getEyeRotateOrBuilder() {
        if (eyeRotateBuilder_ != null) {
          return eyeRotateBuilder_.getMessageOrBuilder();
        } else {
          return eyeRotate_ == null ?
              VectorProto.Vector.getDefaultInstance() : eyeRotate_;
        }
      }
      /**
       * <code>.Vector eyeRotate = 1;</code>
       */
      public final SingleFieldBuilderV3<
          VectorProto.Vector, VectorProto.Vector.Builder, VectorProto.VectorOrBuilder>
          getEyeRotateFieldBuilder() {
        if (eyeRotateBuilder_ == null) {
          // Created lazily, seeded with the current value and with this builder as the parent for
          // change notifications.
          eyeRotateBuilder_ = new SingleFieldBuilderV3<
              VectorProto.Vector, VectorProto.Vector.Builder, VectorProto.VectorOrBuilder>(
                  getEyeRotate(),
                  getParentForChildren(),
                  isClean());
          eyeRotate_ = null;
        }
        return eyeRotateBuilder_;
      }

      public Internal.FloatList expressions_ = emptyFloatList();
      public final void ensureExpressionsIsMutable() {
        // Copy-on-write: the first edit after adopting or building a list copies it and sets bit
        // 0x2, and later edits reuse that copy.
        if (!((bitField0_ & 0x00000002) != 0)) {
          expressions_ = mutableCopy(expressions_);
          bitField0_ |= 0x00000002;
        }
      }
      /**
       * <code>repeated float expressions = 2;</code>
       */
      @java.lang.Override
      public java.util.List<java.lang.Float>
          getExpressionsList() {
        // While the builder owns the list, callers get a read-only view so they cannot change
        // builder state without it knowing. Otherwise the list is already frozen.
        return ((bitField0_ & 0x00000002) != 0) ?
                 java.util.Collections.unmodifiableList(expressions_) : expressions_;
      }
      /**
       * <code>repeated float expressions = 2;</code>
       */
      @java.lang.Override
      public int getExpressionsCount() {
        return expressions_.size();
      }
      /**
       * <code>repeated float expressions = 2;</code>
       */
      @java.lang.Override
      public float getExpressions(int index) {
        return expressions_.getFloat(index);
      }
      /**
       * <code>repeated float expressions = 2;</code>
       */
      public Builder setExpressions(
          int index, float value) {
        // Replaces an existing element and does not grow the list.
        ensureExpressionsIsMutable();
        expressions_.setFloat(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated float expressions = 2;</code>
       */
      public Builder addExpressions(float value) {
        ensureExpressionsIsMutable();
        expressions_.addFloat(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated float expressions = 2;</code>
       */
      public Builder addAllExpressions(
          Iterable<? extends java.lang.Float> values) {
        // Appends the values after the current ones, in iteration order.
        ensureExpressionsIsMutable();
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, expressions_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated float expressions = 2;</code>
       */
      public Builder clearExpressions() {
        // Goes back to the shared empty list instead of clearing in place, since the current list
        // may be shared with a built message.
        expressions_ = emptyFloatList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }
      @java.lang.Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @java.lang.Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:expression)
    }

    // @@protoc_insertion_point(class_scope:expression)
    public static final expression DEFAULT_INSTANCE;
    static {
      // The single shared empty message. toBuilder and Builder.mergeFrom compare against it by
      // identity.
      DEFAULT_INSTANCE = new expression();
    }

    public static expression getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    @Deprecated public static final Parser<expression>
        PARSER = new AbstractParser<expression>() {
      @java.lang.Override
      public expression parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Each parse creates a new message through the stream constructor.
        return new expression(input, extensionRegistry);
      }
    };

    public static Parser<expression> parser() {
      return PARSER;
    }

    @java.lang.Override
    public Parser<expression> getParserForType() {
      return PARSER;
    }

    public expression getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public static final Descriptors.Descriptor
    internal_static_expression_descriptor;
  public static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_expression_fieldAccessorTable;

  public static Descriptors.Descriptor getDescriptor() {
    return internal_static_expression_descriptor;
  }

  public static GeneratedMessageV3.FieldAccessorTable getFieldAccessorTable() {
    return internal_static_expression_fieldAccessorTable;
  }

  public static Descriptors.FileDescriptor
      getFileDescriptor() {
    return descriptor;
  }
  public static  Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized descriptor of the source file, split into string pieces.
    String[] descriptorData = {
      "\n\020expression.proto\032\014vector.proto\"=\n\nexpr" +
      "ession\022\032\n\teyeRotate\030\001 \001(\0132\007.Vector\022\023\n\013ex" +
      "pressions\030\002 \003(\002B\021B\017ExpressionProto"
    };
    // Built with VectorProto's file descriptor as its one dependency, since eyeRotate refers to
    // the Vector type.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        VectorProto.getFileDescriptor(),
      });
    // The descriptor defines one message type here, so index 0 is expression.
    internal_static_expression_descriptor =
      getFileDescriptor().getMessageTypes().get(0);
    // The accessor table uses these camel-case names to find accessor methods by reflection, so
    // they must match the names in the code, e.g. "EyeRotate" for getEyeRotate and hasEyeRotate.
    internal_static_expression_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_expression_descriptor,
        new String[] { "EyeRotate", "Expressions", });
    // Requests VectorProto's file descriptor again, which makes sure that class is initialized;
    // the result is discarded.
    VectorProto.getFileDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
